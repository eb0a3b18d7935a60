/*
 * Groups what beacon reporting needs during playback: the beacon settings, full story ID, play key
 * and user ID, all final, plus the elapsed play time, the only field that can change after
 * construction.
 */
package jp.cyrerix.android.alphalibrary.player.player.exo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jp.cyrerix.android.alphalibrary.player.beacon.BeaconInfo;

/**
 * ビーコンに必要な情報
 */
@SuppressWarnings("serial")
public class BeaconInfoForPlayer implements Serializable {
    //再生開始時からの経過時間
    @SerializedName("playTime") public int playTime;

    //ビーコン情報
    @SerializedName("beaconInfo") public final BeaconInfo beaconInfo;

    //フルストーリーID
    @SerializedName("fullStoryId") public final String fullStoryId;

    //再生キー
    @SerializedName("playKey") public final String playKey;

    //ユーザーID
    @SerializedName("userId")public final String userId;

    /**
     * playTime is not set here and starts at 0; userId is a String, while the API replies carry it
     * as an int, so a caller must convert it first.
     */
    public BeaconInfoForPlayer(BeaconInfo beaconInfo, String fullStoryId, String playKey, String userId) {
        this.beaconInfo = beaconInfo;
        this.fullStoryId = fullStoryId;
        this.playKey = playKey;
        this.userId = userId;
    }
}
