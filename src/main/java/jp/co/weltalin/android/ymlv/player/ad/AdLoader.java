/*
 * Starts an asynchronous ad load for one player configuration and reports the outcome through a
 * LoadListener. loadAd checks its inputs, creates an AdPlayerContainer, and passes VideoAdManager
 * a callback. On success and on failure alike, the callback attaches the delivered view to that
 * container and registers it with PlayerManager before notifying the listener.
 */
package jp.co.weltalin.android.ymlv.player.ad;

import model.ExtendedItem;
import model.PlayerConfig;

import android.content.Context;
import android.text.TextUtils;

import app.listener.LoadListener;
import registry.PlayerManager;
import videoads.AdInfo;
import videoads.AdLoadListener;
import videoads.VideoAdManager;
import videoads.VideoAdView;

public class AdLoader {

    public AdLoader() {}

    public boolean loadAd(final Context context, final PlayerConfig config, final LoadListener listener, final boolean needPrepareOnlyIfresumeOnPrepareEqualsTrue, final boolean needStart) {
        // Returns false without requesting a load, so the listener is never called; callers must
        // check the result.
        if (null == context || null == config || null == listener || TextUtils.isEmpty(config.label) || null == config.adData) {
            return false;
        }

        // Created before the load so both callbacks fill and register the same instance.
        final AdPlayerContainer finalPlayerContainer = new AdPlayerContainer(context, config);

        AdLoadListener adLoadListener = new AdLoadListener() {
            @Override
            public void onFailed(VideoAdView adPlayerView, AdInfo died_ad) {
                // A failed load still attaches and registers the container; onResult then gets the
                // config's code, label and value plus the failed ad's position and management id.
                finalPlayerContainer.setAdPlayerView(adPlayerView);
                PlayerManager.putPlayer(config, finalPlayerContainer);

                listener.onResult(finalPlayerContainer, new ExtendedItem(config.code, config.label, config.value, died_ad.getPosition(), died_ad.getManagementId()));
            }

            @Override
            public void onLoaded(VideoAdView adPlayerView) {
                finalPlayerContainer.setAdPlayerView(adPlayerView);
                PlayerManager.putPlayer(config, finalPlayerContainer);

                listener.onStart(finalPlayerContainer);
            }
        };
        VideoAdManager.loadAd(context, config.label, config.value, config.adData, false, adLoadListener, needPrepareOnlyIfresumeOnPrepareEqualsTrue, needStart);
        // True means the load was requested, not that it succeeded.
        return true;
    }
}
