/*
 * Represents the reply to a key-issue request: the play key, a Chromecast play flag and the shared
 * status and error fields. The flag is kept as the raw JSON integer and only becomes a
 * PlayChromeCastFlagType when getPlayChromeCastFlag is called.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jp.cyrerix.android.alphalibrary.player.commonApi.entities.ErrorInfo;
import jp.cyrerix.android.alphalibrary.player.commonApi.entities.Status;
import jp.cyrerix.android.alphalibrary.player.commonApi.types.PlayChromeCastFlagType;

/**
 * 鍵発行 レスポンス
 */
@SuppressWarnings("serial")
public class KeyIssueResponse implements Serializable {

    /** ステータス */
    @SerializedName("status")
    public Status status;

    /** 再生鍵 */
    @SerializedName("playKey")
    public String playKey;

    /** 再生Chromecastフラグ */
    @SerializedName("playChromeCastFlag")
    public int playChromeCastFlag;

    /** エラー情報 */
    @SerializedName("errorInfo")
    public ErrorInfo errorInfo;

    public KeyIssueResponse(Status status, String playKey, int playChromeCastFlag, ErrorInfo errorInfo) {
        this.status = status;
        this.playKey = playKey;
        this.playChromeCastFlag = playChromeCastFlag;
        this.errorInfo = errorInfo;
    }

    /**
     * Converts on every call through PlayChromeCastFlagType.value, so it follows any later change
     * to the public int field; how unknown numbers map is decided there.
     */
    public PlayChromeCastFlagType getPlayChromeCastFlag(){
        return PlayChromeCastFlagType.value(playChromeCastFlag);
    }

}
