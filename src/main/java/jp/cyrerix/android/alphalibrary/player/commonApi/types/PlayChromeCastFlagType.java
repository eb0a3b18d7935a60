/*
 * Chromecast playback flag, kept both as an int code and as its decimal text, with a lookup from
 * the int.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.types;

/** 再生Chromecastフラグ。APIにより数値と文字列の両方の形で送られる。 */
public enum PlayChromeCastFlagType {
    UNKNOWN(0);

    public final int playChromeCastFlagValue;
    public final String playChromeCastFlagString;

    PlayChromeCastFlagType(int value) {
        this.playChromeCastFlagValue = value;
        // The string form is derived from the int, so the two always agree. For UNKNOWN they are 0
        // and "0".
        this.playChromeCastFlagString = String.valueOf(value);
    }

    /** コードに対応する値。知らないコードは UNKNOWN。 */
    public static PlayChromeCastFlagType value(int value) {
        for (PlayChromeCastFlagType type : values()) {
            if (type.playChromeCastFlagValue == value) return type;
        }
        return UNKNOWN;
    }
}
