/*
 * Network types, with a single constant whose nwType field holds 0.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.types;

/** 回線状態。不明な回線は768k相当として送る。nwType はAPIに送るコード。 */
public enum NwType {
    UNKNOWN_768k(0);

    public final int nwType;

    NwType(int nwType) {
        this.nwType = nwType;
    }
}
