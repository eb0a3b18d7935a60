/*
 * Builds the key playback authentication request from a play key and five typed settings, storing
 * each setting as its int code so the JSON holds plain numbers. Any typed argument may be null:
 * the constructor substitutes a default instead of throwing, so callers can leave out settings
 * they lack.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.requests;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jp.cyrerix.android.alphalibrary.player.commonApi.types.BitRateType;
import jp.cyrerix.android.alphalibrary.player.commonApi.types.ConnType;
import jp.cyrerix.android.alphalibrary.player.commonApi.types.DeviceType;
import jp.cyrerix.android.alphalibrary.player.commonApi.types.LoginFlagType;
import jp.cyrerix.android.alphalibrary.player.commonApi.types.NwType;

/**
 * キー再生認証APIリクエストオブジェクト
 */
public class KeyAuthRequest implements Serializable {

    /**
     * 再生キー
     */
    @SerializedName("playKey")
    public String playKey;

    /**
     * 端末種別
     */
    @SerializedName("deviceType")
    public int deviceType;

    /**
     * ビットレート
     */
    @SerializedName("bitRate")
    public int bitRate;

    /**
     * ログインフラグ
     */
    @SerializedName("loginFlag")
    public int loginFlag;

    /**
     * 公領域接続状態
     */
    @SerializedName("connType")
    public int connType;

    /**
     * 回線状態
     */
    @SerializedName("nwType")
    public int nwType;


    public KeyAuthRequest(String playKey,
                          DeviceType deviceType,
                          BitRateType bitRateType,
                          LoginFlagType loginFlag,
                          ConnType connType,
                          NwType nwType
    ){
        this.playKey    = playKey;
        // A null device type falls back to DeviceType.SP rather than to an UNKNOWN constant.
        this.deviceType = null != deviceType ? deviceType.deviceType : DeviceType.SP.deviceType;
        // A null bitRate, loginFlag or connType falls back to that type's UNKNOWN constant.
        this.bitRate    = null != bitRateType? bitRateType.bitRate   : BitRateType.UNKNOWN.bitRate;
        this.loginFlag  = null != loginFlag  ? loginFlag.loginFlag   : LoginFlagType.UNKNOWN.loginFlag;
        this.connType   = null != connType   ? connType.connType     : ConnType.UNKNOWN.connType;
        // A null network type falls back to NwType.UNKNOWN_768k.
        this.nwType     = null != nwType     ? nwType.nwType         : NwType.UNKNOWN_768k.nwType;
    }
}
