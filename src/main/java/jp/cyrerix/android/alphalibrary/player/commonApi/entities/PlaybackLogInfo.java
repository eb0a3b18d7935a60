package jp.cyrerix.android.alphalibrary.player.commonApi.entities;

import g6.c_2;

import java.io.Serializable;

import jp.cyrerix.android.alphalibrary.player.commonApi.types.BitRateType;

/**
 * 再生履歴情報オブジェクト
 */
public class PlaybackLogInfo implements Serializable {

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
     * 再生日時
     */
    @c_2("playDatetime")
    public String playDatetime;


    /**
     * bitRateType must be non-null; its bitRate int is stored. Instances are sent as a list in
     * DownloadPlaylogSyncRequest.
     */
    public PlaybackLogInfo(String fullStoryId, BitRateType bitRateType, String playDatetime){
        this.fullStoryId  = fullStoryId;
        this.bitRate      = bitRateType.bitRate;
        this.playDatetime = playDatetime;
    }
}
