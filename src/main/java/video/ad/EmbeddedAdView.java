/*
 * Adds an ad-choices overlay to the VAST video view. The constructor builds an AdChoicesView from
 * the advertiser name and opt-out URL of either an Ad2 or an AdLabels object. initialize then pins
 * that overlay to the top-right corner of containerView after the base initialization. Tapping the
 * overlay with a non-empty URL sends event 12 with that URL and pauses the player.
 */
package video.ad;

import ads.AdLabels;

import ads.carousel.AdChoicesView;
import ads.carousel.AdItemClickListener;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import model.Ad2;

import videoads.VideoAdView;

public class EmbeddedAdView extends VastAdView {

    private AdItemClickListener feedbackListener = new AdItemClickListener() {

        @Override
        public void onItemClick(String url) {
            // A null or empty URL is ignored, so no event is sent and playback keeps running.
            if (TextUtils.isEmpty(url)) {
                return;
            }

            sendEvent(12, url);
            pausePlayer();
        }
    };

    private AdChoicesView adView = null;

    public EmbeddedAdView(VideoAdView manager, Object adData, boolean useDarkTheme) {
        super(manager);
        String name = null;
        String url = null;

        // Both branches build the same overlay; any other adData type leaves adView null, and
        // initialize then attaches nothing.
        if (adData instanceof Ad2) {
            Ad2 data = (Ad2) adData;
            name = data.getAdvertiserName();
            url = data.getOptOutUrl();

            Context context = manager.getContext();
            adView = new AdChoicesView(context, name, url, feedbackListener, useDarkTheme);
        } else if (adData instanceof AdLabels) {
            AdLabels settings = (AdLabels) adData;
            name = settings.getAdvertiserName();
            url = settings.getOptOutUrl();

            Context context = manager.getContext();
            adView = new AdChoicesView(context, name, url, feedbackListener, useDarkTheme);
        }
    }

    @Override
    public void initialize(Context context) {
        super.initialize(context);

        if (adView == null) {
            return;
        }

        // The overlay gets its own wrap-content RelativeLayout so that its layout rules pin it to
        // the parent's top and right edges without resizing the overlay itself.
        RelativeLayout wrapper = new RelativeLayout(context);
        wrapper.setAddStatesFromChildren(false);
        wrapper.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams wrapParams = (RelativeLayout.LayoutParams) wrapper.getLayoutParams();
        wrapParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        wrapParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        wrapper.addView(adView);
        containerView.addView(wrapper);
    }
}
