/*
 * Connection states, with a single constant UNKNOWN whose connType field holds 0.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.types;

/** 公領域接続状態。connType はAPIに送るコード。 */
public enum ConnType {
    UNKNOWN(0);

    public final int connType;

    ConnType(int connType) {
        this.connType = connType;
    }
}
