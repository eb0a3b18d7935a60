package jp.co.weltalin.android.ymlv.player.content.gyao;

/**
 * Declares no members; final, so it cannot be subclassed.
 */
public final class PlayerDefaults {
}
