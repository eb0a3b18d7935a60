/*
 * Subclass of InlineVideoAdController whose tracker is a ProgressVideoAdTracker built from the
 * context, the parsed ad data, the management id and the view data's stored set, with bitrate set
 * from the view data's tag.
 */
package app.videoad;

import vast.VastData;

import app.jalverix.ProgressVideoAdTracker;
import app.jalverix.VideoAdTracker;

import jp.co.weltalin.android.videoads.activity.YJVideoAdActivity;

public class SecondaryAdView extends InlineVideoAdController {
    @Override
    protected VideoAdTracker createAdController(VastData xml) {
        ProgressVideoAdTracker controller = new ProgressVideoAdTracker(
            this.context, xml, this.managementId, this.viewData.getStoredSet(this.context));
        controller.setBitrate(this.viewData.getTag());
        return controller;
    }

    public SecondaryAdView(YJVideoAdActivity activity) {
        super(activity);
    }
}
