package jp.cyrerix.android.alphalibrary.player.commonApi.entities;

import g6.c_2;

import java.io.Serializable;

/**
 * Resume position for one story. The seconds value is kept as a string, as in MovieInfo.
 */
public class SuspendTime implements Serializable {

    /**
     * フル体験ID
     */
    @c_2("fullStoryId")
    public String fullStoryId;

    /**
     * 継続再生用秒
     */
    @c_2("suspendTime")
    public String suspendTime;


    public SuspendTime(String fullStoryId, String suspendTime){
        this.fullStoryId = fullStoryId;
        this.suspendTime = suspendTime;
    }
}
