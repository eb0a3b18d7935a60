package jp.co.weltalin.gyao.foundation.player;

/**
 * Takes the current player and releases its subscriptions on release.
 */
public interface PlayerBinding {
    void setPlayer(Player player);
    void release();

    /** Binds the controls to the player; by default the same as setPlayer. */
    default void bindPlayer(Player player) {
        setPlayer(player);
    }
}
