/*
 * Receives the player-setup outcome for a PrepareViewsTask and relays it to the ErrorCallback of
 * the originating PrepareTask. On error it builds error info with code 1101 carrying the message,
 * logs it, reports it through the ad view and passes it to the callback. On success it signals
 * completion. A null callback is skipped in both cases.
 */
package video.ad;

import videoads.AdInfo;

import melbevia.util.AdLog;

class PlayerErrorListener implements BaseVideoAdView.SetupCallback {

    final PrepareViewsTask viewsTask;

    @Override
    public void onError(String msg) {
        String text = "Failed setup player on prepare. Message=" + msg;
        final AdInfo error = viewsTask.prepareTask.adView.createError(1101, text);
        AdLog.errorWithTag("YJVideoAdSDK", error.toString());
        viewsTask.prepareTask.adView.reportError(error);
        if (viewsTask.prepareTask.callback != null) {
            viewsTask.prepareTask.callback.onError(error);
        }
    }

    @Override
    public void onSuccess() {
        if (viewsTask.prepareTask.callback != null) {
            viewsTask.prepareTask.callback.onComplete();
        }
    }

    PlayerErrorListener(PrepareViewsTask prepareViewsTask) {
        this.viewsTask = prepareViewsTask;
    }
}
