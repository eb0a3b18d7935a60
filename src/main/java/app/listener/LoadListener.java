/*
 * Callbacks for a player view: one when loading starts, one when it yields an ExtendedItem.
 */
package app.listener;

import jp.co.weltalin.android.ymlv.BasePlayerView;
import model.ExtendedItem;

public interface LoadListener {
    void onStart(BasePlayerView player);
    void onResult(BasePlayerView player, ExtendedItem item);
}
