/*
 * Pairs a full story id with its first-play time and expiry time as one entry of the expiry sync
 * request's list. All three values are kept as strings and are never parsed.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExpireDatetimeInfo implements Serializable {

    /**
     * フル体験ID
     */
    @SerializedName("fullStoryId")
    public String fullStoryId;

    /**
     * 初回再生日時
     */
    @SerializedName("firstPlayDatetime")
    public String firstPlayDatetime;

    /**
     * 有効期限
     */
    @SerializedName("expireDatetime")
    public String expireDatetime;


    /**
     * Leaves expireDatetime null; use the three-argument form when the expiry is already known.
     */
    public ExpireDatetimeInfo(String fullStoryId, String firstPlayDatetime){
        this.fullStoryId       = fullStoryId;
        this.firstPlayDatetime = firstPlayDatetime;
    }

    public ExpireDatetimeInfo(String fullStoryId, String firstPlayDatetime, String expireDatetime){
        this.fullStoryId       = fullStoryId;
        this.firstPlayDatetime = firstPlayDatetime;
        this.expireDatetime    = expireDatetime;
    }
}
