/*
 * Device kinds, with a single constant SP whose deviceType field holds 1.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.types;

/** 端末種別。deviceType はAPIに送るコード(スマートフォンは1)。 */
public enum DeviceType {
    SP(1);

    public final int deviceType;

    DeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
