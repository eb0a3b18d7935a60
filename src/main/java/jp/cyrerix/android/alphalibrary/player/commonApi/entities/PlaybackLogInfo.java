/*
 * Holds one playback-history entry for the play-log sync request: the story id, the bit-rate code
 * and the play time.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jp.cyrerix.android.alphalibrary.player.commonApi.types.BitRateType;

/**
 * 再生履歴情報オブジェクト
 */
public class PlaybackLogInfo implements Serializable {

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
     * 再生日時
     */
    @SerializedName("playDatetime")
    public String playDatetime;


    /**
     * Keeps only bitRateType.bitRate, so the JSON carries the number; a null type throws
     * NullPointerException.
     */
    public PlaybackLogInfo(String fullStoryId, BitRateType bitRateType, String playDatetime){
        this.fullStoryId  = fullStoryId;
        this.bitRate      = bitRateType.bitRate;
        this.playDatetime = playDatetime;
    }
}
