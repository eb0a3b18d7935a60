/*
 * Ad view contract: its backing ViewGroup, show, and a deprecated destroy.
 */
package ads.sdk.player;

import android.view.ViewGroup;

public interface AdView {

    ViewGroup getViewGroup();

    void show();

    @Deprecated
    void destroy();

}
