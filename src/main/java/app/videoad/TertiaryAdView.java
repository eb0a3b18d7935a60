/*
 * Subclass of InstantLpController whose tracker is a ProgressVideoAdTracker built from appContext,
 * the parsed ad data, the management id and the view data's stored set, with bitrate set from the
 * view data's tag.
 */
package app.videoad;

import vast.VastData;

import app.jalverix.ProgressVideoAdTracker;
import app.jalverix.VideoAdTracker;

import jp.co.weltalin.android.videoads.activity.YJVideoAdActivity;

public class TertiaryAdView extends InstantLpController {
    @Override
    protected VideoAdTracker createAdController(VastData xml) {
        ProgressVideoAdTracker controller = new ProgressVideoAdTracker(
            this.appContext, xml, this.managementId, this.viewData.getStoredSet(this.appContext));
        controller.setBitrate(this.viewData.getTag());
        return controller;
    }

    public TertiaryAdView(YJVideoAdActivity activity) {
        super(activity);
    }
}
