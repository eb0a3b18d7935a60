/*
 * Holds the download URL request body, matching DownloadLicenseRequest field for field: story id,
 * user token, bit-rate code and optional install id.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.requests;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jp.cyrerix.android.alphalibrary.player.commonApi.types.BitRateType;

public class DownloadUrlRequest implements Serializable {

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
     * bitRateType is dereferenced at once, so null throws NullPointerException here rather than at
     * serialization. installId may be null.
     */
    public DownloadUrlRequest(String fullStoryId, String userToken, BitRateType bitRateType, String installId){
        this.fullStoryId = fullStoryId;
        this.userToken   = userToken;
        this.bitRate     = bitRateType.bitRate;
        this.installId   = installId;
    }

}
