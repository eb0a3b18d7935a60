/*
 * Describes the reply that grants a download license: the license URL, DRM auth ticket, public key
 * URL and license expiry as strings, plus status and error fields. The expiry is kept unparsed as
 * a string.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jp.cyrerix.android.alphalibrary.player.commonApi.entities.ErrorInfo;
import jp.cyrerix.android.alphalibrary.player.commonApi.entities.Status;

/**
 * ダウンロードライセンス取得
 */
@SuppressWarnings("serial")
public class DownloadLicenseResponse implements Serializable {

    //ライセンスURL
    @SerializedName("licenseUrl")
    public String  licenseUrl;

    //DRM認証チケット
    @SerializedName("drmAuthTicket")
    public String  drmAuthTicket;

    //公開鍵URL
    @SerializedName("publicKeyUrl")
    public String  publicKeyUrl;

    //ライセンス有効期限
    @SerializedName("licenseExpireDatetime")
    public String  licenseExpireDatetime;

    //ステータス
    @SerializedName("status")
    public Status  status;

    //エラー情報
    @SerializedName("errorInfo")
    public ErrorInfo  errorInfo;


    /**
     * Arguments follow the field declaration order; because the first four are all Strings,
     * swapping two of them still compiles, so callers must keep this exact order.
     */
    public DownloadLicenseResponse(
            String licenseUrl,
            String drmAuthTicket,
            String publicKeyUrl,
            String licenseExpireDatetime,
            Status status,
            ErrorInfo errorInfo) {
        this.licenseUrl = licenseUrl;
        this.drmAuthTicket = drmAuthTicket;
        this.publicKeyUrl = publicKeyUrl;
        this.licenseExpireDatetime = licenseExpireDatetime;
        this.status = status;
        this.errorInfo = errorInfo;
    }

}
