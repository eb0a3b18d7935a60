/*
 * Holds the download URL and user ID returned by a download URL request, alongside the shared
 * status and error fields.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jp.cyrerix.android.alphalibrary.player.commonApi.entities.ErrorInfo;
import jp.cyrerix.android.alphalibrary.player.commonApi.entities.Status;

/**
 * ダウンロードURL
 */
@SuppressWarnings("serial")
public class DownloadUrlResponse implements Serializable {

    //ダウンロードURL
    @SerializedName("downloadUrl")
    public String downloadUrl;

    //ユーザID
    @SerializedName("userId")
    public int userId;

    //ステータス
    @SerializedName("status")
    public Status status;

    //エラー情報
    @SerializedName("errorInfo")
    public ErrorInfo errorInfo;

    /**
     * userId is a primitive int, so a JSON reply lacking that key cannot be told apart from one
     * carrying 0; the other arguments are stored unchecked.
     */
    public DownloadUrlResponse(String downloadUrl, int userId, Status status, ErrorInfo errorInfo) {
        this.downloadUrl = downloadUrl;
        this.userId = userId;
        this.status = status;
        this.errorInfo = errorInfo;
    }
}
