/*
 * Surface size and container view, with a nested no-argument event callback.
 */
package ads.sdk.player;

import android.view.ViewGroup;

public interface VideoSurface {

    int getHeight();

    int getWidth();

    ViewGroup getContainer();

    public interface Callback {

        public void onEvent();

    }

}
