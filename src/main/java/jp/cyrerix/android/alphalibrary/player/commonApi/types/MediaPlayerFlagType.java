/*
 * Viewing flag with its API codes and two lookups, one from an int code and one from a boolean.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.types;

/** 視聴フラグ。mediaPlayerFlag はAPIのコード。 */
public enum MediaPlayerFlagType {
    UNKNOWN(-1),
    OFF(0),
    ON(1);

    public final int mediaPlayerFlag;

    MediaPlayerFlagType(int mediaPlayerFlag) {
        this.mediaPlayerFlag = mediaPlayerFlag;
    }

    /** コードに対応する値。知らないコードは UNKNOWN。 */
    public static MediaPlayerFlagType value(int mediaPlayerFlag) {
        // Code 1 gives ON and 0 gives OFF. Any other code, such as 7, falls through to UNKNOWN,
        // while -1 matches UNKNOWN directly.
        for (MediaPlayerFlagType type : values()) {
            if (type.mediaPlayerFlag == mediaPlayerFlag) return type;
        }
        return UNKNOWN;
    }

    public static MediaPlayerFlagType value(boolean flag) {
        // The boolean form never yields UNKNOWN, since only ON or OFF can come back.
        return flag ? ON : OFF;
    }
}
