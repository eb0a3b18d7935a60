/*
 * Holds one download-action log entry in the JSON shape the API uses. The constructor takes the
 * bit rate and the action as type objects and keeps only their int codes, so the serialized fields
 * are plain numbers. Lists of these entries are carried by the action-log and delete notice
 * requests.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.entities;

import com.google.gson.annotations.SerializedName;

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
    @SerializedName("fullStoryId")
    public String fullStoryId;

    /**
     * ビットレート
     */
    @SerializedName("bitRate")
    public int bitRate;

    /**
     * DL行動ID
     */
    @SerializedName("downloadActionId")
    public int downloadActionId;

    /**
     * Free-text message for the action, written under the JSON key actionMessage.
     */
    @SerializedName("actionMessage")
    public String actionMessage;

    /**
     * アクション日時
     */
    @SerializedName("actionDatetime")
    public String actionDatetime;


    /**
     * Both type arguments are dereferenced, so null for either throws NullPointerException. The
     * three strings are stored as given.
     */
    public ActionLogInfo(String fullStoryId, BitRateType bitRateType, DownloadActionType downloadActionType, String actionMessage, String actionDatetime){
        this.fullStoryId = fullStoryId;
        this.bitRate = bitRateType.bitRate;
        this.downloadActionId = downloadActionType.downloadAction;
        this.actionMessage = actionMessage;
        this.actionDatetime = actionDatetime;

    }
}
