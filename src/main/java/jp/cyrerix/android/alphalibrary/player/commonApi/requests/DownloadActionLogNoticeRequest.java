/*
 * Bundles a user token and install id with a list of ActionLogInfo entries for the download
 * action-log notice. The list is stored by reference, so changes the caller makes before
 * serialization show up in the body.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.requests;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import jp.cyrerix.android.alphalibrary.player.commonApi.entities.ActionLogInfo;

public class DownloadActionLogNoticeRequest implements Serializable {

    /**
     * ユーザーToken
     */
    @SerializedName("userToken")
    public String userToken;

    /**
     * インストールID
     */
    @SerializedName("installId")
    public String installId;

    /**
     * アクションログ情報リスト
     */
    @SerializedName("actionLogInfoList")
    @Nullable
    public ArrayList<ActionLogInfo> actionLogInfoList;


    public DownloadActionLogNoticeRequest(String userToken, String installId, ArrayList<ActionLogInfo> actionLogInfoList){
        this.userToken         = userToken;
        this.installId         = installId;
        this.actionLogInfoList = actionLogInfoList;
    }

}
