/*
 * Video ad view that loads VAST ads and manages their overlays. loadAd checks the key name,
 * management ID, ad unit ID and VAST data name, and registers an AdItem with the ad manager. It
 * then hands parsing to PrepareTask in the background, which continues through PrepareViewsTask
 * and PlayerErrorListener. Video type 5 is handled differently throughout: launching fullscreen
 * tries click-through first, and its end-card overlay hides only while playing and almost fully
 * visible. updateEndCard builds nothing for type 5.
 */
package video.ad;

import ad.view.AutoHideMessageView;
import ad.view.SlideOutView;
import ad.view.ThumbnailView;

import ads.AdItem;
import ads.AdVisibilityManager;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import app.jalverix.ProgressVideoAdTracker;
import app.jalverix.VideoAdTracker;

import storage.AdUnitStore;

import jp.co.weltalin.android.videoads.R;

import model.Ad2;

import videoads.AdInfo;
import videoads.VideoAdManager;
import videoads.VideoAdView;

import melbevia.util.AdLog;
import melbevia.util.ThreadUtils;
import melbevia.util.UserAgent2;

public class VastAdView extends BaseVideoAdView {

    /**
     * Compared with viewabilityTracker.getVisibleRatio() in onViewableChanged; at or above this
     * value, the end-card hide is scheduled.
     */
    protected final float volumeThreshold = 0.99F;
    /**
     * Built in createPlaceholderLayout; shown only for type 5, and hidden for other types by
     * PrepareViewsTask.
     */
    protected AutoHideMessageView endCardView = null;

    public VastAdView(VideoAdView manager) {
        super(manager);
    }

    @Override
    protected RelativeLayout createPlaceholderLayout() {
        // Children are added in stacking order, each later one drawn above the earlier: thumbnail,
        // a full-size drawable backdrop, control and replay layouts, the time container with the
        // duration text, and the end card on top.
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        relativeLayout.setOnClickListener(containerView);

        this.thumbnailView = new ThumbnailView(context);
        this.thumbnailView.setCallback(this);
        relativeLayout.addView(this.thumbnailView);

        RelativeLayout denominatorLayout = new RelativeLayout(context);
        denominatorLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        Drawable drawable = resources.getDrawable(R.drawable.D);
        denominatorLayout.setBackground(drawable);
        relativeLayout.addView(denominatorLayout);

        relativeLayout.addView(this.controlLayout = createContainerLayout());
        relativeLayout.addView(this.replayLayout = createThumbnailLayout());

        container = createTimeLayout();
        this.durationText = createDurationText();
        // viewId2 is also the anchor that updateEndCard passes to the layouts it builds next to
        // the duration text.
        this.durationText.setId(viewId2);
        container.addView(this.durationText);
        relativeLayout.addView(container);

        this.endCardView = new AutoHideMessageView(context);
        relativeLayout.addView(this.endCardView);
        return relativeLayout;
    }

    @Override
    protected boolean launchFullscreen(Activity activity) {
        // For type 5, a successful click-through with analytics present records the click and
        // skips fullscreen; if analytics is null, or the click-through fails, it falls through to
        // openFullscreenActivity.
        if (videoType == 5 && onClickThrough()) {
            if (analytics != null) {
                analytics.onClickTracking();
                return true;
            }
        }

        return openFullscreenActivity(activity);
    }

    @Override
    protected VideoAdTracker createAnalytics() {
        // The tracker reads the parsed VAST extras and stored set from viewData, which loadAd and
        // PrepareTask fill in.
        ProgressVideoAdTracker result = new ProgressVideoAdTracker(context, viewData.getExtras(), viewId, viewData.getStoredSet(context));
        result.setBitrate(viewData.getTag());
        return result;
    }

    @Override
    protected void showVideoView() {
        runOnUi(new UiTask() {

            @Override
            public void execute() {
                // The task bails out while a video is playing or before the view is ready, so
                // repeated calls do not reset a running playback.
                if (isPlaying()) {
                    return;
                }

                if (!isViewReady()) {
                    return;
                }

                hideAdLayout();
                thumbnailView.setVisibility(View.GONE);
                if (durationVisible) {
                    durationText.setVisibility(View.VISIBLE);
                }
                controlLayout.setVisibility(View.GONE);
                replayLayout.setVisibility(View.VISIBLE);
                // Cancelling any pending hide keeps the type-5 end card visible until
                // onViewableChanged schedules a new one.
                if (endCardView != null && videoType == 5) {
                    endCardView.setVisibility(View.VISIBLE);
                    endCardView.cancelHide();
                }

                state = 1;
            }
        });
    }

    @Override
    protected void showEndCard() {
        super.showEndCard();

        // After the base end card appears, the type-5 overlay is hidden and its pending hide
        // dropped so it cannot fire later.
        if (videoType != 5 || endCardView == null) {
            return;
        }

        endCardView.cancelHide();
        endCardView.setVisibility(View.GONE);
    }

    @Override
    public void onViewableChanged(
            float visibleRatio, float viewableRatio,
            int visibleSeconds, int x, int y, int visibility) {
        super.onViewableChanged(visibleRatio, viewableRatio,
                visibleSeconds, x, y, visibility);

        if (videoType != 5 || endCardView == null) {
            return;
        }

        // With the 0.99 threshold, a ratio of 0.995 while playing schedules the hide, while 0.98,
        // a paused video or a missing tracker cancels it.
        if (isPlaying() && viewabilityTracker != null &&
                viewabilityTracker.getVisibleRatio() >= volumeThreshold) {
            endCardView.scheduleHide();
        } else {
            endCardView.cancelHide();
        }
    }

    protected void updateEndCard() {
        if (viewData == null) {
            return;
        }

        if (videoType == 5) {
            return;
        }

        // Autoplay ads get a divider view in a layout anchored to viewId2, others a SlideOutView;
        // each is built at most once, since a non-null loadingView or viewState ends the call.
        if (viewData.isAutoPlay()) {
            if (loadingView != null) {
                return;
            }
            loadingView = createDividerView();
            hideAdLayout();
            adLayout = createAnchoredLayout(viewId2);
            adLayout.addView(loadingView);
            container.addView(adLayout);
        } else {
            if (viewState != null) {
                return;
            }
            viewState = new SlideOutView(context);
            viewState.setupDefaultViews(viewId2);
            viewState.attachToAnchor();
            container.addView(viewState);
        }
    }

    @Override
    public void loadAd(String appid, String keyName,
            Object adData, boolean autoStart,
            boolean launchOnce, ErrorCallback callback) {
        this.appId = appid;
        this.adUnitId = keyName;
        // The first three failures below set the default error state and notify the callback,
        // whereas the VAST-name failure reports through reportError instead.
        if (TextUtils.isEmpty(adUnitId)) {
            final AdInfo error = createError(1109, "Key Name is Null.");
            AdLog.errorWithTag("YJVideoAdSDK", error.toString());
            setDefaultError();
            if (callback != null) {
                callback.onError(error);
            }
            return;
        }

        // The management ID built from app ID and key name becomes the key for the timers, the ad
        // unit store and the ad manager's entry.
        viewId = VideoAdManager.buildManagementId(appid, keyName);
        if (TextUtils.isEmpty(viewId)) {
            final AdInfo error = createError(1110, "Management ID is Null.");
            AdLog.errorWithTag("YJVideoAdSDK", error.toString());
            setDefaultError();
            if (callback != null) {
                callback.onError(error);
            }
            return;
        }

        // Appending viewId keeps the timer keys of different ad views apart.
        durationTimerKey = "DURATION_UPDATE_ID" + viewId;
        pollTimerKey = "SCHEDULER_RETRY_ID" + viewId;

        final String adUnitId = getDataKey(adData);
        if (TextUtils.isEmpty(adUnitId)) {
            final AdInfo error = createError(1115, "AdUnitId is Null.");
            AdLog.errorWithTag("YJVideoAdSDK", error.toString());
            setDefaultError();
            if (callback != null) {
                callback.onError(error);
            }
            return;
        }
        AdUnitStore.save(context, adUnitId, viewId);

        // An AdItem already held for this viewId is reused, so loading the same app and key again
        // updates that entry rather than adding another.
        viewData = adManager.getAd(viewId);
        if (viewData == null) {
            viewData = new AdItem();
            adManager.putAd(viewId, viewData);
        }

        viewData.setClickUrl(keyName);
        viewData.setPageUrl(appid);
        viewData.setStorageKey(viewId);
        setVideoId(adData);
        setVideoType(adData);
        if (adData instanceof Ad2) {
            Ad2 data = (Ad2) adData;
            viewData.setLoader(data);
        }
        viewData.setStartTime(System.currentTimeMillis());
        viewData.setViewTracker(containerView);
        viewData.setRenderer(this);

        // With launchOnce, all ads the manager holds are passed to AdVisibilityManager.pauseExcess
        // before this one continues loading.
        if (launchOnce) {
            AdVisibilityManager.pauseExcess(adManager.getAll());
        }

        UserAgent2.initUserAgent(context);
        // The user agent built with a product token is stored in viewData through setContentType.
        final String userAgent = UserAgent2.getUserAgentWithProduct("6.0.0", "YJVideoAd-ANDROID");
        viewData.setContentType(userAgent);

        final String dataName = getDataName(adData);
        if (TextUtils.isEmpty(dataName)) {
            final AdInfo error = createError(1103, "Failed get Vast XML.");
            AdLog.errorWithTag("YJVideoAdSDK", error.toString());
            reportError(error);
            if (callback != null) {
                callback.onError(error);
            }
            return;
        }

        setAdMetadata(adData);
        // Parsing runs off the UI thread; the callback is answered later by PrepareTask on
        // failure, or by PlayerErrorListener once player setup ends.
        ThreadUtils.runInBackground(new PrepareTask(this, dataName, callback, autoStart));
    }
}
