/*
 * Holds the license request body: story id, user token, bit-rate code and optional install id, the
 * same layout as the download URL and done-notice requests.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.requests;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jp.cyrerix.android.alphalibrary.player.commonApi.types.BitRateType;

public class DownloadLicenseRequest implements Serializable {

    /**
     * フル体験ID
     */
    @SerializedName("fullStoryId")
    public String fullStoryId;

    /**
     * ユーザーToken
     */
    @SerializedName("userToken")
    public String userToken;

    /**
     * ビットレート
     */
    @SerializedName("bitRate")
    public int bitRate;

    /**
     * インストールID
     */
    @SerializedName("installId")
    @Nullable
    public String installId;


    /**
     * Converts bitRateType to its int code during construction, so the type must not be null.
     * installId is stored even when null.
     */
    public DownloadLicenseRequest(String fullStoryId, String userToken, BitRateType bitRateType, String installId){
        this.fullStoryId = fullStoryId;
        this.userToken   = userToken;
        this.bitRate     = bitRateType.bitRate;
        this.installId   = installId;
    }

}
