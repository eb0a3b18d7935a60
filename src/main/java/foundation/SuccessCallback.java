package foundation;

import jp.co.weltalin.gyao.foundation.player.Player2;

/** Told when a player has loaded its content and is ready to be shown. */
public interface SuccessCallback {
    void onSuccess(Player2 player);
}
