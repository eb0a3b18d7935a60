/*
 * Models the reply of a download expiry sync, which holds an array of ExpireDatetimeInfo entries
 * together with the shared status and error fields.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jp.cyrerix.android.alphalibrary.player.commonApi.entities.ErrorInfo;
import jp.cyrerix.android.alphalibrary.player.commonApi.entities.ExpireDatetimeInfo;
import jp.cyrerix.android.alphalibrary.player.commonApi.entities.Status;

/**
 * ダウンロード有効期限同期
 */
@SuppressWarnings("serial")
public class DownloadExpireDatetimeSyncResponse implements Serializable {
    //アセットの有効期限
    @SerializedName("expireDatetimeInfoList")
    public ExpireDatetimeInfo[] expireDatetimeInfo;

    //ステータス
    @SerializedName("status")
    public Status status;

    //エラー情報
    @SerializedName("errorInfo")
    public ErrorInfo errorInfo;

    /**
     * The field name differs from its JSON key "expireDatetimeInfoList", which is the name that
     * must match the wire format; the array is kept by reference, not copied, and may be null.
     */
    public DownloadExpireDatetimeSyncResponse(ExpireDatetimeInfo[] expireDatetimeInfo, Status status, ErrorInfo errorInfo) {
        this.expireDatetimeInfo = expireDatetimeInfo;
        this.status = status;
        this.errorInfo = errorInfo;
    }
}
