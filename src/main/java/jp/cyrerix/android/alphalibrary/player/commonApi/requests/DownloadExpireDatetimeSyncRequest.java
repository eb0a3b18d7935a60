/*
 * Sends a user token with a list of ExpireDatetimeInfo entries for expiry sync. The list may be
 * null per its annotation and is stored by reference, not copied.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.requests;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import jp.cyrerix.android.alphalibrary.player.commonApi.entities.ExpireDatetimeInfo;

public class DownloadExpireDatetimeSyncRequest implements Serializable {

    /**
     * ユーザーToken
     */
    @SerializedName("userToken")
    public String userToken;

    /**
     * 有効期限情報リスト
     */
    @SerializedName("expireDatetimeInfoList")
    @Nullable
    public ArrayList<ExpireDatetimeInfo> expireDatetimeInfoList;


    /**
     * Entries are not validated, and one built with the two-argument ExpireDatetimeInfo
     * constructor carries a null expireDatetime.
     */
    public DownloadExpireDatetimeSyncRequest(String userToken, ArrayList<ExpireDatetimeInfo> expireDatetimeInfoList){
        this.userToken              = userToken;
        this.expireDatetimeInfoList = expireDatetimeInfoList;
    }

}
