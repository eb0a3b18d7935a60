/*
 * DRM kinds with their API codes, plus a lookup from a code back to its kind.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.types;

/** DRMの種類。drmType はAPIのコード。 */
public enum DrmType {
    UNKNOWN(0),
    PlayReady(1),
    WidevineModular(2);

    public final int drmType;

    DrmType(int drmType) {
        this.drmType = drmType;
    }

    /** コードに対応する種類。知らないコードは UNKNOWN。 */
    public static DrmType value(int drmType) {
        // The lookup scans values() in order. For example, 2 gives WidevineModular, while 5 falls
        // through to UNKNOWN.
        for (DrmType type : values()) {
            if (type.drmType == drmType) return type;
        }
        return UNKNOWN;
    }
}
