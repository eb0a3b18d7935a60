/*
 * Bit rate kinds, with a single constant whose bitRate field holds 0.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.types;

/** ビットレート種別。bitRate はAPIに送るコード。 */
public enum BitRateType {
    UNKNOWN(0);

    public final int bitRate;

    BitRateType(int bitRate) {
        this.bitRate = bitRate;
    }
}
