/*
 * Turns ad data into a view, and only the "ydn_banner" type is handled, through AdViewBuilder.
 * Null data or any other type is logged and yields null.
 */
package app.ads.view;

import android.content.Context;
import android.view.View;

import ads.model.AdItem;
import melbevia.util.AdLog;

public final class AdViewFactory {

    public static View createAdView(
            final Context context,
            final AdItem adData,
            final String adType,
            final boolean isTransparent,
            final AdListener adListener) {

        if (adData == null) {
            AdLog.warn("AdViewData is null");
            return null;
        }

        // adType must not be null because equals is called on it, and the match is case-sensitive.
        if (adType.equals("ydn_banner")) {
            return new AdViewBuilder(context, adData, isTransparent, adListener).build();
        }

        AdLog.warn("Invalid AdType : " + adType);
        return null;
    }
}
