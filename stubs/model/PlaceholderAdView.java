// Stands in for the ad SDK's placeholder view (model.PlaceholderAdView): what a mediation adapter
// hands back when the SDK had no ad, so the slot gets a view that shows nothing.
package model;

import android.content.Context;

import ad.EmptyAdView;

public class PlaceholderAdView extends EmptyAdView {

    public PlaceholderAdView(Context context) {
        super(context);
    }
}
