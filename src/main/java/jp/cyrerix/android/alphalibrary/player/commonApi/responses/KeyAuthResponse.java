package jp.cyrerix.android.alphalibrary.player.commonApi.responses;

import g6.c_2;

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
    @c_2("status")
    public Status status;

    /** ユーザーID */
    @c_2("userId")
    public int userId;

    /** アセット情報 */
    @c_2("movieInfo")
    public MovieInfo movieInfo;

    /** ビーコン設定 */
    @c_2("beaconInfo")
    public BeaconInfo beaconInfo;

    /** エラー情報 */
    @c_2("errorInfo")
    public ErrorInfo errorInfo;

    /**
     * Here status comes first and errorInfo last. userId is a primitive int, while
     * BeaconInfoForPlayer takes a String user ID, so it must be converted before one is built.
     */
    public KeyAuthResponse(Status status, int userId, MovieInfo movieInfo, BeaconInfo beaconInfo, ErrorInfo errorInfo) {
        this.status = status;
        this.userId = userId;
        this.movieInfo = movieInfo;
        this.beaconInfo = beaconInfo;
        this.errorInfo = errorInfo;
    }

}
