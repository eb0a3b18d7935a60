/*
 * Pairs a full story id with a resume position in seconds, kept as a string. Unlike
 * MovieInfo.getSuspendTime, nothing here parses it, so an unparsable value passes through
 * unchanged.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuspendTime implements Serializable {

    /**
     * フル体験ID
     */
    @SerializedName("fullStoryId")
    public String fullStoryId;

    /**
     * 継続再生用秒
     */
    @SerializedName("suspendTime")
    public String suspendTime;


    public SuspendTime(String fullStoryId, String suspendTime){
        this.fullStoryId = fullStoryId;
        this.suspendTime = suspendTime;
    }
}
