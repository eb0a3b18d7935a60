/*
 * Carries the status and error information of a download API reply, with each field bound by
 * @SerializedName to its JSON key so Gson can fill it.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jp.cyrerix.android.alphalibrary.player.commonApi.entities.ErrorInfo;
import jp.cyrerix.android.alphalibrary.player.commonApi.entities.Status;

/**
 * ダウンロード共通レスポンス
 */
@SuppressWarnings("serial")
public class DownloadCommonResponse implements Serializable {
    //ステータス
    @SerializedName("status")
    public Status status;

    //エラー情報
    @SerializedName("errorInfo")
    public ErrorInfo errorInfo;

    /**
     * Stores both arguments as given, nulls included.
     */
    public DownloadCommonResponse(Status status, ErrorInfo errorInfo) {
        this.status = status;
        this.errorInfo = errorInfo;
    }
}
