package jp.cyrerix.android.alphalibrary.player.commonApi.responses;

import g6.c_2;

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
    @c_2("status")
    public Status status;

    /** 再生鍵 */
    @c_2("playKey")
    public String playKey;

    /** 再生Chromecastフラグ */
    @c_2("playChromeCastFlag")
    public int playChromeCastFlag;

    /** エラー情報 */
    @c_2("errorInfo")
    public ErrorInfo errorInfo;

    public KeyIssueResponse(Status status, String playKey, int playChromeCastFlag, ErrorInfo errorInfo) {
        this.status = status;
        this.playKey = playKey;
        this.playChromeCastFlag = playChromeCastFlag;
        this.errorInfo = errorInfo;
    }

    /**
     * Maps the raw int to PlayChromeCastFlagType on every call; the field keeps the int as
     * received. An unknown value is handled however PlayChromeCastFlagType.value handles it.
     */
    public PlayChromeCastFlagType getPlayChromeCastFlag(){
        return PlayChromeCastFlagType.value(playChromeCastFlag);
    }

}
