/*
 * Main-thread step that follows PrepareTask. It makes sure the play button and thumbnail views
 * exist and are initialised, and sets the button label from the VAST data with a string-resource
 * fallback. It adjusts the layout for video type 5, shows the thumbnail, and sets up the duration
 * display and end card. It finally starts player setup with a PlayerErrorListener that reports
 * back through the same PrepareTask.
 */
package video.ad;

import ad.view.ImageTextButton;
import ad.view.TextLabelButton;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import vast.VastUtils;

import jp.co.weltalin.android.videoads.R;

class PrepareViewsTask implements Runnable {

    final PrepareTask prepareTask;

    @Override
    public void run() {
        // Views are created only when missing, so loading again on the same ad view reuses the
        // existing buttons.
        if (prepareTask.adView.playButtonView == null) {
            prepareTask.adView.playButtonView = new TextLabelButton(prepareTask.adView.context);
        }

        if (prepareTask.adView.thumbnailImageView == null) {
            prepareTask.adView.thumbnailImageView = new ImageTextButton(prepareTask.adView.context);
        }

        // The button label is kept in vastUrl; when the VAST data gives none, a string resource is
        // used instead.
        prepareTask.adView.vastUrl = VastUtils.getButtonText(prepareTask.adView.vastData);
        if (TextUtils.isEmpty(prepareTask.adView.vastUrl)) {
            prepareTask.adView.vastUrl = prepareTask.adView.resources.getText(R.string.k).toString();
        }

        // A child count of zero serves as the not-yet-initialised test, so initView runs only once
        // per view instance even across repeated loads.
        if (prepareTask.adView.playButtonView.getChildCount() == 0) {
            prepareTask.adView.playButtonView.initView(new ReplayClickListener(this), prepareTask.adView.vastUrl);
        }

        if (prepareTask.adView.thumbnailImageView.getChildCount() == 0) {
            prepareTask.adView.thumbnailImageView.initView(prepareTask.adView.containerView);
        }

        // For type 5 the thumbnail button is hidden and the play button is centred in its parent,
        // pushed down by the w0 dimension as a top margin.
        if (prepareTask.adView.videoType == 5) {
            prepareTask.adView.thumbnailImageView.setVisibility(View.GONE);

            // update layout params
            int marginTop = (int) prepareTask.adView.resources.getDimension(R.dimen.w0);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.setMargins(0, marginTop, 0, 0);
            prepareTask.adView.playButtonView.setLayoutParams(params);
        }

        prepareTask.adView.showThumbnailAd();
        prepareTask.adView.setupDuration();

        prepareTask.adView.updateEndCard();
        // updateEndCard does nothing for type 5; for other types the end-card view is hidden here,
        // while type 5 keeps it for showVideoView to reveal.
        if (prepareTask.adView.videoType != 5
                && prepareTask.adView.endCardView != null) {
            prepareTask.adView.endCardView.setVisibility(View.GONE);
        }
        prepareTask.adView.setupPlayer(
            prepareTask.autoStart, new PlayerErrorListener(this)
        );
    }

    PrepareViewsTask(PrepareTask prepareTask) {
        this.prepareTask = prepareTask;
    }
}
