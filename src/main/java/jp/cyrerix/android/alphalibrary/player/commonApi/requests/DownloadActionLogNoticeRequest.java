package jp.cyrerix.android.alphalibrary.player.commonApi.requests;

import androidx.annotation.Nullable;

import g6.c_2;

import java.io.Serializable;
import java.util.ArrayList;

import jp.cyrerix.android.alphalibrary.player.commonApi.entities.ActionLogInfo;

/**
 * Batch of action logs for one user token and install ID.
 */
public class DownloadActionLogNoticeRequest implements Serializable {

    /**
     * ユーザーToken
     */
    @c_2("userToken")
    public String userToken;

    /**
     * インストールID
     */
    @c_2("installId")
    public String installId;

    /**
     * アクションログ情報リスト
     */
    @c_2("actionLogInfoList")
    @Nullable
    public ArrayList<ActionLogInfo> actionLogInfoList;


    /**
     * The list is kept by reference, not copied, so later changes to it show up in this request.
     * It may be null.
     */
    public DownloadActionLogNoticeRequest(String userToken, String installId, ArrayList<ActionLogInfo> actionLogInfoList){
        this.userToken         = userToken;
        this.installId         = installId;
        this.actionLogInfoList = actionLogInfoList;
    }

}
