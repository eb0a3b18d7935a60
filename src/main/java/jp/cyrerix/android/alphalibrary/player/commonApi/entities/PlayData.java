/*
 * Records one playback: the full story id, when playback started and how long it ran, all as
 * strings passed straight through to their JSON keys.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlayData implements Serializable {

    /**
     * フル体験ID
     */
    @SerializedName("fullStoryId")
    public String fullStoryId;

    /**
     * 再生開始日時
     */
    @SerializedName("playStartDateTime")
    public String playStartDateTime;

    /**
     * 再生時間
     */
    @SerializedName("playTime")
    public String playTime;


    /**
     * There is no parsing or validation, and null arguments are stored as null.
     */
    public PlayData(String fullStoryId, String playStartDateTime, String playTime){
        this.fullStoryId       = fullStoryId;
        this.playStartDateTime = playStartDateTime;
        this.playTime          = playTime;
    }
}
