package jp.cyrerix.android.alphalibrary.player.commonApi.responses;

import g6.c_2;

import java.io.Serializable;

import jp.cyrerix.android.alphalibrary.player.commonApi.entities.ErrorInfo;
import jp.cyrerix.android.alphalibrary.player.commonApi.entities.Status;

/**
 * ダウンロードライセンス取得
 */
@SuppressWarnings("serial")
public class DownloadLicenseResponse implements Serializable {

    //ライセンスURL
    @c_2("licenseUrl")
    public String  licenseUrl;

    //DRM認証チケット
    @c_2("drmAuthTicket")
    public String  drmAuthTicket;

    //公開鍵URL
    @c_2("publicKeyUrl")
    public String  publicKeyUrl;

    //ライセンス有効期限
    @c_2("licenseExpireDatetime")
    public String  licenseExpireDatetime;

    //ステータス
    @c_2("status")
    public Status  status;

    //エラー情報
    @c_2("errorInfo")
    public ErrorInfo  errorInfo;


    /**
     * Parameters follow the field order: four Strings, then status and errorInfo. Since the four
     * Strings share one type, swapping two of them still compiles. licenseExpireDatetime stays an
     * unparsed String here.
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
