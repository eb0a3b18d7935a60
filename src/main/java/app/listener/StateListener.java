/*
 * Start and result callbacks, keyed by a PlayerConfig rather than a player view.
 */
package app.listener;

import model.ExtendedItem;
import model.PlayerConfig;

public interface StateListener {
    void onStart(PlayerConfig playerConfig);

    void onResult(PlayerConfig playerConfig, ExtendedItem extendedItem);
}
