package jp.cyrerix.android.alphalibrary.player.commonApi.entities;

import g6.c_2;

import java.io.Serializable;

/**
 * Expiry record for one story, sent as a list in DownloadExpireDatetimeSyncRequest.
 */
public class ExpireDatetimeInfo implements Serializable {

    /**
     * フル体験ID
     */
    @c_2("fullStoryId")
    public String fullStoryId;

    /**
     * 初回再生日時
     */
    @c_2("firstPlayDatetime")
    public String firstPlayDatetime;

    /**
     * 有効期限
     */
    @c_2("expireDatetime")
    public String expireDatetime;


    /**
     * Leaves expireDatetime null. Use the three-argument form when the expiry is already known.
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
