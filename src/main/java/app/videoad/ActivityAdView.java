/*
 * Runs a video ad screen that shows an icon overlay and a description banner around the video, and
 * in compact portrait layouts can switch to a small overlay button when room is short. onCreate
 * builds the views, and a one-shot global layout listener waits until the header, banner and
 * companion views have real heights. It caches those heights in screenSize and runs canFitLayout
 * to choose between the banner layout and the overlay button. loadVastData reads the icon URL and
 * size from the ad document, and configuration and picture-in-picture changes re-run or late-start
 * the choice.
 */
package app.videoad;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;

import ads.AdCounters;

import app.jalverix.ProgressVideoAdTracker;
import app.jalverix.VideoAdTracker;

import vast.VastData;

import ad.view.ImageTextView;
import ad.view.TextIconButton;
import ad.view.TextRowView;

import java.util.List;

import jp.co.weltalin.android.videoads.R;
import jp.co.weltalin.android.videoads.activity.YJVideoAdActivity;
import jp.co.weltalin.android.videoads.util.AspectRatio;

import melbevia.util.AdLog;

public class ActivityAdView extends VideoAdPresenter {

    private String description;
    /**
     * Set once the layout listener has measured, decided and removed itself; after that,
     * configuration changes recompute the choice directly instead of waiting for layout.
     */
    private boolean layoutListenerDone = false;
    private int iconHeight;
    private String iconUrl;
    private String principal;
    /**
     * Selects the tighter banner spacing, both in the banner view and in canFitLayout's text
     * padding.
     */
    private boolean isCompact = false;
    private int iconWidth;
    /**
     * Records that controls were hidden because the screen started in multi-window mode, so the
     * listener is registered later, when picture-in-picture ends.
     */
    private boolean hiddenOnStart = false;

    public ActivityAdView(YJVideoAdActivity videoAdActivity) {
        super(videoAdActivity);
    }

    @Override
    protected VideoAdTracker createEventListener(VastData xml) {
        // Builds a progress tracker for the parsed ad, with its bitrate taken from the view data's
        // tag.
        ProgressVideoAdTracker controller = new ProgressVideoAdTracker(
            this.context, xml, this.managementId, this.viewData.getStoredSet(this.context));
        controller.setBitrate(this.viewData.getTag());
        return controller;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // NOTE: This call is first.
        super.onCreate(savedInstanceState);

        // create overlay
        this.adOverlay = new ImageTextView(this.activity);
        this.adOverlay.setupContent(this.adTitle, this.iconUrl, this.iconWidth, this.iconHeight,
            VideoAdPresenter.viewId);
        this.adOverlay.applyLayout();
        this.rootLayout.addView(this.adOverlay);

        // ensure that dimensions are available
        if (this.screenSize == null) {
            this.screenSize = new AdCounters();
            this.updateScreenDimensions();
        }

        // Either a compact layout or a requested value under 900 selects compact spacing.
        if (this.isCompactLayout()) {
            this.isCompact = true;
        } else if (this.screenSize.getRequested() < 900) {
            this.isCompact = true;
        }

        // In multi-window mode the controls are hidden and no listener is registered yet. In
        // compact layout the listener is registered, and controls are hidden in landscape, where
        // the listener does nothing. Otherwise the controls are simply hidden.
        if (this.isInMultiWindowMode()) {
            this.controlsLayout.setVisibility(View.GONE);
            this.hiddenOnStart = true;
        } else if (this.isCompactLayout()) {
            this.registerLayoutListener();
            if (this.context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
                this.controlsLayout.setVisibility(View.GONE);
            }
        } else {
            this.controlsLayout.setVisibility(View.GONE);
        }

        // banner with description and principal, or a plain button
        this.bannerView = new TextRowView(this.activity);
        this.description = this.getDescription();
        this.principal = this.getPrincipal();
        // The full banner needs both texts; if either is empty, only a button with the ad label is
        // shown.
        if (!TextUtils.isEmpty(this.description) && !TextUtils.isEmpty(this.principal)) {
            this.bannerView.setupContent(this.description, this.principal, this.adLabel,
                this.controlsClickListener, VideoAdPresenter.viewId, this.isCompact);
        } else {
            this.bannerView.showButton(this.adLabel, this.controlsClickListener,
                VideoAdPresenter.viewId);
        }
        this.bannerView.applyLayout();
        this.rootLayout.addView(this.bannerView);

        // overlay
        if (this.isCompactLayout()) {
            this.overlayView = new TextIconButton(this.activity);
            this.overlayView.setup(this.controlsClickListener, this.adLabel);
            this.overlayView.layoutBottomRight();
            this.overlayView.setVisibility(View.GONE);
            this.videoContainer.addView(this.overlayView);
        }

        // wrap-up
        this.updateLayoutForConfiguration(this.activity.getResources().getConfiguration());
    }

    @Override
    public void onPictureInPictureChanged(boolean isInPictureInPictureMode) {
        // NOTE: This call is first.
        super.onPictureInPictureChanged(isInPictureInPictureMode);

        // register the layout listener once the mode is left, if it was skipped at start
        if (!isInPictureInPictureMode && !this.layoutListenerDone && this.hiddenOnStart &&
            this.overlayView != null) {
            this.hiddenOnStart = false;
            this.registerLayoutListener();
        }
    }

    @Override
    protected boolean loadVastData() {
        if (!super.loadVastData()) {
            return false;
        }

        this.iconUrl = this.getIconUrl();

        this.iconWidth = this.getIconWidth();
        // -1 marks an unparsable attribute and fails loading with error 1206; a missing attribute
        // gives the default 40 instead.
        if (this.iconWidth == -1) {
            AdLog.debugWithTag(
                "YJVideoAdSDK", this.buildError(1206, "Icon Width is illegal value.").
                    toString());
            return false;
        }

        this.iconHeight = this.getIconHeight();
        if (this.iconHeight == -1) {
            AdLog.debugWithTag(
                "YJVideoAdSDK", this.buildError(1206, "Icon Height is illegal value.").
                    toString());
            return false;
        }

        return true;
    }

    /**
     * Compares the free vertical space on each side of the video with the room the controls need.
     * Each view counts only when it exists: header height plus padding, banner height plus text
     * padding and button height, companion height plus margin. E.g. getAvailable 1000 and
     * getPlayed 600 with ratio 1.0 leave (1000 - 600) / 2 = 200; if the controls need 250, this
     * returns true and the overlay button is used.
     */
    private boolean canFitLayout() {
        if (this.context == null) {
            return false;
        }

        Resources res = this.context.getResources();
        float padding = res.getDimension(R.dimen.F);
        int header = 0;

        if (this.progressView != null) {
            // Each sync call fills its cached height on first use, so the values read below are
            // measured heights, or 0 when not yet laid out.
            this.syncHeaderHeight();
            header = this.screenSize.getFinished() + (int) padding;
        }

        float textPad = res.getDimension(isCompact ? R.dimen.T0 : R.dimen.S0);
        float buttonHeight = res.getDimension(R.dimen.P0);
        int banner = 0;

        if (this.bannerView != null) {
            this.syncBannerHeight();
            banner = this.screenSize.getFailed() + (int) (textPad + buttonHeight);
        }

        float yMargin = res.getDimension(R.dimen.R);
        int companion = 0;

        if (this.extraControl != null) {
            this.syncCompanionHeight();
            companion = this.screenSize.getStalled() + (int) yMargin;
        }

        // Without view data, a default AspectRatio is used.
        AspectRatio iconRatio = this.viewData != null
            ? this.viewData.getCallback()
            : new AspectRatio();
        double ratio = iconRatio.getRatio(false);
        this.updateWindowInsets();

        float vertical = (float) ((this.screenSize.getAvailable() - (this.screenSize.getPlayed() * ratio)) /
            2.0);
        return vertical <= (header + banner + companion);
    }

    private void registerLayoutListener() {
        this.controlsLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A missing view or landscape orientation leaves the listener registered, so it
                // tries again on the next layout pass.
                if (rootLayout == null) {
                    return;
                }

                if (progressView == null) {
                    return;
                }

                if (adOverlay == null) {
                    return;
                }

                if (bannerView == null) {
                    return;
                }

                if (overlayView == null) {
                    return;
                }

                if (context.getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                    return;
                }

                // A false result means a height or the insets are not available yet; returning
                // keeps the listener for a later pass.
                if (!syncHeaderHeight()) {
                    return;
                }

                if (!syncBannerHeight()) {
                    return;
                }

                if (!syncCompanionHeight()) {
                    return;
                }

                if (!updateWindowInsets()) {
                    return;
                }

                // Too little room: hide the icon overlay and the banner, and show only the overlay
                // button.
                if (canFitLayout()) {
                    showOverlayFlag = true;
                    adOverlay.setVisibility(View.GONE);
                    bannerView.setVisibility(View.GONE);
                    overlayView.setVisibility(View.VISIBLE);
                }

                // Removed after one successful decision, so the check does not repeat on every
                // layout.
                controlsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Controls were made visible so they could be measured; they are hidden again
                // unless a pending request keeps them shown.
                if (!controlsVisibilityPending) {
                    controlsLayout.setVisibility(View.GONE);
                }

                layoutListenerDone = true;
            }
        });
    }

    /**
     * Caches the banner height in the slot read by getFailed. A cached nonzero value is kept; 0
     * means the banner is not laid out yet and is reported as false.
     */
    private boolean syncBannerHeight() {
        if (this.screenSize == null || this.bannerView == null) {
            return false;

        } else {
            if (this.screenSize.getFailed() != 0) {
                return true;

            } else {
                this.screenSize.setFailed(this.bannerView.getHeight());
                return this.screenSize.getFailed() != 0;

            }
        }
    }

    private boolean syncCompanionHeight() {
        // With autoplay the companion is not measured and counts as ready.
        if (this.viewData != null && this.viewData.isAutoPlay()) {
            return true;
        }

        if (this.screenSize == null || this.extraControl == null) {
            return false;
        }

        if (this.screenSize.getStalled() != 0) {
            return true;
        }

        this.screenSize.setStalled(this.extraControl.getHeight());
        return this.screenSize.getStalled() != 0;
    }

    /**
     * Caches the progress view height in the slot read by getFinished, with the same rule as
     * syncBannerHeight.
     */
    private boolean syncHeaderHeight() {
        if (this.screenSize == null || this.progressView == null) {
            return false;
        }

        if (this.screenSize.getFinished() != 0) {
            return true;
        }

        this.screenSize.setFinished(this.progressView.getHeight());
        return this.screenSize.getFinished() != 0;
    }

    @Override
    protected void updateLayoutForConfiguration(Configuration config) {
        super.updateLayoutForConfiguration(config);
        // Handles only compact portrait outside multi-window. Before the listener has run, the
        // controls are shown so they can be measured; after it has run, the overlay choice is
        // recomputed for the new configuration.
        if (!this.isInMultiWindowMode() && this.isCompactLayout() &&
            config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!layoutListenerDone) {
                this.controlsLayout.setVisibility(View.VISIBLE);

            } else {
                this.showOverlayFlag = this.canFitLayout();
            }
        }
    }

    /**
     * Returns the first jpeg StaticResource of type Icon whose URL is http or https, or an empty
     * string if none qualifies.
     */
    private String getIconUrl() {
        String xml = this.vastData.getDocument();
        List<VastData.Resource> rows = this.vastData.getResources(xml, "StaticResource", "image/jpeg");
        if (rows == null) {
            return "";
        }

        for (VastData.Resource item : rows) {
            if (!TextUtils.equals(item.getType(), "Icon")) {
                continue;
            }

            if (!(URLUtil.isHttpUrl(item.getUrl())) && !(URLUtil.isHttpsUrl(item.getUrl()))) {
                continue;
            }

            return item.getUrl();
        }

        return "";
    }

    private int getIconHeight() {
        String xml = this.vastData.getDocument();
        List<String> rows = this.vastData.getAttributeValues(xml, "Icon", "height");
        // Exactly one height attribute is required; none or several fall back to 40.
        if (rows == null || rows.size() != 1) {
            // NOTE: Return default value.
            return 40;
        }

        try {
            return Integer.parseInt(rows.get(0));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
    }

    private int getIconWidth() {
        String xml = this.vastData.getDocument();
        List<String> rows = this.vastData.getAttributeValues(xml, "Icon", "width");
        if (rows == null || rows.size() != 1) {
            // NOTE: Return default value.
            return 40;
        }

        try {
            return Integer.parseInt(rows.get(0));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
    }

    private String getDescription() {
        List<String> list = this.vastData.getTexts(this.vastData.getDocument(), "Description");
        // Exactly one Description text is used; none or several give an empty string, which
        // selects the plain button banner.
        if (list == null || list.size() != 1) {
            return "";
        }
        return list.get(0);
    }

    private String getPrincipal() {
        List<String> list = this.vastData.getTexts(this.vastData.getDocument(), "Principal");
        // Same rule as getDescription: exactly one Principal text, otherwise an empty string.
        if (list == null || list.size() != 1) {
            return "";
        }
        return list.get(0);
    }
}
