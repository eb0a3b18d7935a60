package jp.cyrerix.android.alphalibrary.player.commonApi.responses;

import g6.c_2;

import java.io.Serializable;

import jp.cyrerix.android.alphalibrary.player.commonApi.entities.ErrorInfo;
import jp.cyrerix.android.alphalibrary.player.commonApi.entities.Status;

/**
 * ダウンロードURL
 */
@SuppressWarnings("serial")
public class DownloadUrlResponse implements Serializable {

    //ダウンロードURL
    @c_2("downloadUrl")
    public String downloadUrl;

    //ユーザID
    @c_2("userId")
    public int userId;

    //ステータス
    @c_2("status")
    public Status status;

    //エラー情報
    @c_2("errorInfo")
    public ErrorInfo errorInfo;

    /**
     * userId is a primitive int, so it is never null. BeaconInfoForPlayer holds the user ID as a
     * String, so the value has to be converted before it can be passed there.
     */
    public DownloadUrlResponse(String downloadUrl, int userId, Status status, ErrorInfo errorInfo) {
        this.downloadUrl = downloadUrl;
        this.userId = userId;
        this.status = status;
        this.errorInfo = errorInfo;
    }
}
