/*
 * Represents the reply to key-issue authentication, bundling the user ID, asset information and
 * beacon settings with the shared status and error fields. Java serialization of an instance fails
 * with NotSerializableException if a non-null MovieInfo or BeaconInfo it holds is not itself
 * Serializable.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jp.cyrerix.android.alphalibrary.player.beacon.BeaconInfo;
import jp.cyrerix.android.alphalibrary.player.commonApi.entities.ErrorInfo;
import jp.cyrerix.android.alphalibrary.player.commonApi.entities.MovieInfo;
import jp.cyrerix.android.alphalibrary.player.commonApi.entities.Status;

/**
 * 鍵発行認証 レスポンス
 */
@SuppressWarnings("serial")
public class KeyAuthResponse implements Serializable {

    /** ステータス */
    @SerializedName("status")
    public Status status;

    /** ユーザーID */
    @SerializedName("userId")
    public int userId;

    /** アセット情報 */
    @SerializedName("movieInfo")
    public MovieInfo movieInfo;

    /** ビーコン設定 */
    @SerializedName("beaconInfo")
    public BeaconInfo beaconInfo;

    /** エラー情報 */
    @SerializedName("errorInfo")
    public ErrorInfo errorInfo;

    /**
     * Status comes first here, unlike the download replies where it follows the payload; every
     * value is stored as given.
     */
    public KeyAuthResponse(Status status, int userId, MovieInfo movieInfo, BeaconInfo beaconInfo, ErrorInfo errorInfo) {
        this.status = status;
        this.userId = userId;
        this.movieInfo = movieInfo;
        this.beaconInfo = beaconInfo;
        this.errorInfo = errorInfo;
    }

}
