/*
 * Click handler for the play button; it records click tracking only when the ad view's
 * click-through succeeds and analytics exist.
 */
package video.ad;

import android.view.View;

class ReplayClickListener implements View.OnClickListener {

    final PrepareViewsTask viewsTask;

    @Override
    public void onClick(View arg0) {
        if (viewsTask.prepareTask.adView.onClickThrough()) {
            if (viewsTask.prepareTask.adView.analytics != null) {
                viewsTask.prepareTask.adView.analytics.onClickTracking();
            }
        }
    }

    ReplayClickListener(PrepareViewsTask prepareViewsTask) {
        this.viewsTask = prepareViewsTask;
    }
}
