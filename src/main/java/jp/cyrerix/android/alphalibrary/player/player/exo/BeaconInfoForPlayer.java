package jp.cyrerix.android.alphalibrary.player.player.exo;

import g6.c_2;

import java.io.Serializable;

import jp.cyrerix.android.alphalibrary.player.beacon.BeaconInfo;

/**
 * ビーコンに必要な情報
 */
@SuppressWarnings("serial")
public class BeaconInfoForPlayer implements Serializable {
    //再生開始時からの経過時間
    @c_2("playTime") public int playTime;

    //ビーコン情報
    @c_2("beaconInfo") public final BeaconInfo beaconInfo;

    //フルストーリーID
    @c_2("fullStoryId") public final String fullStoryId;

    //再生キー
    @c_2("playKey") public final String playKey;

    //ユーザーID
    @c_2("userId")public final String userId;

    /**
     * playTime is the only non-final field and is not set here. It stays 0 until a caller assigns
     * it.
     */
    public BeaconInfoForPlayer(BeaconInfo beaconInfo, String fullStoryId, String playKey, String userId) {
        this.beaconInfo = beaconInfo;
        this.fullStoryId = fullStoryId;
        this.playKey = playKey;
        this.userId = userId;
    }
}
