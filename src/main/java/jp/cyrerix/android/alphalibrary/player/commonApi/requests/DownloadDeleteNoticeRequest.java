package jp.cyrerix.android.alphalibrary.player.commonApi.requests;

import androidx.annotation.Nullable;

import g6.c_2;

import java.io.Serializable;
import java.util.ArrayList;

import jp.cyrerix.android.alphalibrary.player.commonApi.entities.ActionLogInfo;

/**
 * Same shape as DownloadActionLogNoticeRequest, but installId is also marked nullable here.
 */
public class DownloadDeleteNoticeRequest implements Serializable {

    /**
     * ユーザーToken
     */
    @c_2("userToken")
    public String userToken;

    /**
     * インストールID
     */
    @c_2("installId")
    @Nullable
    public String installId;

    /**
     * アクションログ情報リスト
     */
    @c_2("actionLogInfoList")
    @Nullable
    public ArrayList<ActionLogInfo> actionLogInfoList;


    /**
     * The list is kept by reference and may be null. Changes made to it after construction are
     * carried along.
     */
    public DownloadDeleteNoticeRequest(String userToken, String installId, ArrayList<ActionLogInfo> actionLogInfoList){
        this.userToken         = userToken;
        this.installId         = installId;
        this.actionLogInfoList = actionLogInfoList;
    }
}
