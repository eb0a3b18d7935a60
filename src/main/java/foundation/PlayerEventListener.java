package foundation;

import jp.co.weltalin.gyao.foundation.player.Player;

/** Follows the status of the player shown in a view (content or ad). */
public interface PlayerEventListener {
    void onPlayerStatusChanged(Player.Status status);
}
