/*
 * Holds a lookup table indexed by YvpPlayer.ScaleType ordinal. FIT_CENTER maps to 1, and every
 * other constant keeps the default 0.
 */
package app.player2;

import jp.co.weltalin.android.yvp.player.YvpPlayer;


public final class ScaleTypeMapping {
    public static final int[] $SwitchMap$jp$co$yahoo$android$yvp$player$YvpPlayer$ScaleType = new int[YvpPlayer.ScaleType.values().length];

    static {
        $SwitchMap$jp$co$yahoo$android$yvp$player$YvpPlayer$ScaleType[YvpPlayer.ScaleType.FIT_CENTER.ordinal()] = 1;
    }
}
