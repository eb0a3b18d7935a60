/*
 * Has the same fields as the action-log notice request: a user token, an install id and an
 * ActionLogInfo list. Here both the install id and the list are marked @Nullable.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.requests;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import jp.cyrerix.android.alphalibrary.player.commonApi.entities.ActionLogInfo;

public class DownloadDeleteNoticeRequest implements Serializable {

    /**
     * ユーザーToken
     */
    @SerializedName("userToken")
    public String userToken;

    /**
     * インストールID
     */
    @SerializedName("installId")
    @Nullable
    public String installId;

    /**
     * アクションログ情報リスト
     */
    @SerializedName("actionLogInfoList")
    @Nullable
    public ArrayList<ActionLogInfo> actionLogInfoList;


    /**
     * Stores the list reference as given, without copying it or checking for null.
     */
    public DownloadDeleteNoticeRequest(String userToken, String installId, ArrayList<ActionLogInfo> actionLogInfoList){
        this.userToken         = userToken;
        this.installId         = installId;
        this.actionLogInfoList = actionLogInfoList;
    }
}
