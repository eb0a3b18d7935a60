// Stands in for the ad-manager SDK's nativead.NativeAdView (play-services-ads 20+, whose classes no
// served release carries; 19.x has it only as the final formats.UnifiedNativeAdView): the layout
// root of a native ad. It keeps the asset views and the ad; a tap on an asset view is reported to
// the ad as a click.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdView extends FrameLayout {
    private MediaView mediaView;
    private View headlineView;
    private View callToActionView;
    private View iconView;
    private View advertiserView;
    private UnifiedNativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    /** Shows ad in this view: its asset views report their taps to it. */
    public void setNativeAd(UnifiedNativeAd ad) {
        nativeAd = ad;
        for (View asset : new View[] {mediaView, headlineView, callToActionView, iconView, advertiserView}) {
            if (asset != null) {
                asset.setOnClickListener(v -> nativeAd.performClick(new Bundle()));
            }
        }
    }
}
