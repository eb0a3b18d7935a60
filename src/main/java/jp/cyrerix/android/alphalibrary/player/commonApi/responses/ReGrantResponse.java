/*
 * Represents the reply to a re-grant request, carrying the play URL, full story ID, DRM auth
 * ticket, pssh string and license URL with the shared status and error fields.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jp.cyrerix.android.alphalibrary.player.commonApi.entities.ErrorInfo;
import jp.cyrerix.android.alphalibrary.player.commonApi.entities.Status;

/**
 * Without a declared serialVersionUID the JVM derives one from the class shape, so adding or
 * removing a field changes it and previously serialized instances can no longer be read back.
 */
@SuppressWarnings("serial")
public class ReGrantResponse implements Serializable {

    @SerializedName("status")
    public Status status;

    //再生URL
    @SerializedName("playUrl")
    public String playUrl;

    //フルストーリーID
    @SerializedName("fullStoryId")
    public String fullStoryId;

    //DRM認証チケット
    @SerializedName("drmAuthTicket")
    public String drmAuthTicket;

    //pssh情報
    @SerializedName("pssh")
    public String pssh;

    //ライセンスURL
    @SerializedName("licenseUrl")
    public String licenseUrl;

    //エラー情報
    @SerializedName("errorInfo")
    public ErrorInfo errorInfo;

    public ReGrantResponse(Status status, String playUrl, String fullStoryId, String drmAuthTicket, String pssh, String licenseUrl, ErrorInfo errorInfo) {
        this.status = status;
        this.playUrl = playUrl;
        this.fullStoryId = fullStoryId;
        this.drmAuthTicket = drmAuthTicket;
        this.pssh = pssh;
        this.licenseUrl = licenseUrl;
        this.errorInfo = errorInfo;
    }
}
