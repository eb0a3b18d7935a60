package jp.cyrerix.android.alphalibrary.player.commonApi.entities;

import g6.c_2;

import java.io.Serializable;

import jp.cyrerix.android.alphalibrary.player.commonApi.types.BitRateType;
import jp.cyrerix.android.alphalibrary.player.commonApi.types.DownloadActionType;

/**
 * アクションログ情報オブジェクト
 */
public class ActionLogInfo implements Serializable {

    /**
     * フル体験ID
     */
    @c_2("fullStoryId")
    public String fullStoryId;

    /**
     * ビットレート
     */
    @c_2("bitRate")
    public int bitRate;

    /**
     * DL行動ID
     */
    @c_2("downloadActionId")
    public int downloadActionId;

    /**
     * Free-form message sent with the action. It is stored as passed and may be null.
     */
    @c_2("actionMessage")
    public String actionMessage;

    /**
     * アクション日時
     */
    @c_2("actionDatetime")
    public String actionDatetime;


    /**
     * Both enum arguments must be non-null. Only their numeric codes are kept, so the object
     * carries plain ints.
     */
    public ActionLogInfo(String fullStoryId, BitRateType bitRateType, DownloadActionType downloadActionType, String actionMessage, String actionDatetime){
        this.fullStoryId = fullStoryId;
        this.bitRate = bitRateType.bitRate;
        this.downloadActionId = downloadActionType.downloadAction;
        this.actionMessage = actionMessage;
        this.actionDatetime = actionDatetime;

    }
}
