/*
 * Bridges the BaseVideoAdView load callback to an AdLoadListener. onError and onComplete each wrap
 * the result in a notifier and hand it to ThreadUtils.postOnMain, so the listener is reached
 * through that call rather than directly.
 */
package videoads;

import video.ad.BaseVideoAdView;
import melbevia.util.ThreadUtils;

class LoadListenerAdapter implements BaseVideoAdView.ErrorCallback {
    final VideoAdView view;
    final AdLoadListener listener;

    LoadListenerAdapter(AdLoadListener listener, VideoAdView view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onError(AdInfo e) {
        Runnable r = new FailedNotifier(this, e);

        ThreadUtils.postOnMain(r);
    }

    @Override
    public void onComplete() {
        Runnable r = new LoadedNotifier(this);

        ThreadUtils.postOnMain(r);
    }
}
