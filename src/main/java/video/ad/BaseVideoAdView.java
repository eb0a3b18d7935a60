package video.ad;

import ad.view.ImageCaptionView;
import ad.view.ImageTextButton;
import ad.view.LoadingView;
import ad.view.SlideOutView;
import ad.view.TextLabelButton;
import ad.view.ThumbnailView;
import ad.view.VideoTextureView;

import ads.AdCache;
import ads.AdItem;
import ads.AdLabels;
import ads.carousel.OmSdkUtil;

import app.ads.HtmlBuilder;
import app.player.ExoVideoPlayer;
import app.player.PlayerListener;
import app.player.VideoPlayer;
import app.jalverix.VideoAdTracker;

import orientation.OrientationHelper;

import event.ActionDispatcher;

import vast.VastData;
import vast.VastParser;
import vast.VastUtils;

import model.Ad2;

import videoads.AdInfo;
import videoads.AdPlaybackListener;
import videoads.VideoAdView;

import melbevia.util.AdLog;
import melbevia.util.BufferSizeProbe;
import melbevia.util.StringDefaults;
import melbevia.util.ThreadUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import jp.co.weltalin.android.videoads.R;
import jp.co.weltalin.android.videoads.activity.YJVideoAdActivity;
import jp.co.weltalin.android.videoads.util.AspectRatio;
import jp.co.weltalin.android.videoads.util.BackgroundTaskScheduler;
import jp.co.weltalin.android.videoads.util.NetworkUtils;
import jp.co.weltalin.android.videoads.util.ViewUtils;
import jp.co.weltalin.android.videoads.util.VisibilityTracker;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Base video player view.  Do not use this class directly.
 */
@SuppressWarnings({
	"RedundantIfStatement",
	"unused"
})
public class BaseVideoAdView implements TextureView.SurfaceTextureListener, ThumbnailView.Callback {

	// region constants

	private static final int STATE_INITIAL = -1;

	private static final int STATE_STARTED = 0;

	private static final int STATE_END = 2;

	private static final int STATE_END_CARD = 3;

	private static final String LOG_TAG = "YJVideoAdSDK";

	// Allocated once when the class loads, so all instances share this id.
	protected static final int viewId2 = ViewUtils.nextId();

	// endregion

	// region fields

	protected Context context = null;

	protected Resources resources = null;

	protected String appId = StringDefaults.EMPTY;

	protected String viewId = StringDefaults.EMPTY;

	protected String adUnitId = StringDefaults.EMPTY;

	protected AdPlaybackListener eventListener = null;

	protected VisibilityTracker viewabilityTracker = null;

	/**
	 * Container view that controls this view.
	 */
	protected VideoAdView containerView;

	/**
	 * Holding current video data.
	 */
	protected AdItem viewData = null;

	/**
	 * Video player.
	 */
	protected VideoPlayer player = null;

	/**
	 * Holding current video.
	 */
	protected VideoTextureView textureView = null;

	/**
	 * Holding current vast data.
	 */
	protected VastData vastData = null;

	/**
	 * current playing video file id;
	 */
	protected String videoId = null;

	/**
	 * current aspect ratio for this view.
	 */
	protected AspectRatio aspectRatio;

	/**
	 * current playing video type.
	 */
	protected int videoType = -1;

	/**
	 * Base container view.
	 */
	protected ViewGroup topLayout = null;

	/**
	 * Thumbnail view (in overlay layout).
	 */
	protected ThumbnailView thumbnailView = null;

	/**
	 * Text label that describe current used video duration.
	 */
	protected TextView durationText = null;

	protected ViewGroup container = null;

	protected RelativeLayout replayLayout = null;

	protected ImageTextButton thumbnailImageView = null;

	protected TextLabelButton playButtonView = null;

	/**
	 * Control layout.
	 */
	protected RelativeLayout controlLayout = null;

	/**
	 * Overlay layout.
	 */
	protected RelativeLayout overlayLayout = null;

	/**
	 * Layout holding the loading indicator.
	 */
	protected RelativeLayout adLayout = null;

	/**
	 * Loading view.
	 */
	protected View loadingView = null;

	/**
	 * surface rendering Surface object.
	 */
	private Surface surface;

	/**
	 * surface rendering SurfaceTexture object.
	 */
	private SurfaceTexture surfaceTexture;

	/**
	 * view play state.
	 */
	protected int state = STATE_INITIAL;

	/**
	 * render frame count.
	 */
	protected long frameCount = 0;

	/**
	 * Holding current ad manager instance.
	 */
	protected AdCache adManager = null;

	protected String adId = "";

	protected String trackingUrl = "";

	protected String vastUrl = "";

	/**
	 * Current used video tracker.
	 */
	protected VideoAdTracker analytics = null;

	/**
	 * video frame thumbnail picture.
	 */
	protected Bitmap thumbnail = null;

	/**
	 * Whether the duration label may be shown.
	 */
	protected boolean durationVisible = true;

	protected String durationTimerKey = "";

	protected String pollTimerKey = "";

	private String formattedDuration = "";

	protected SlideOutView viewState = null;

	// endregion

	// region events

	/**
	 * Media player action event listener.
	 */
	protected PlayerListener playerListener = new PlayerListener() {

		@Override
		public void onPlayerError(Exception error) {
			String message = "ExoPlayer is failed. ExoPlaybackException=" + error.getMessage();
			AdInfo info = createError(1102, message);
			AdLog.errorWithTagAndThrowable(LOG_TAG, info.toString(), error);
			reportError(info);
		}

		@Override
		public void onPlayerStateChanged(boolean playWhenReady, int state) {
			// Any state other than 2 or 0 hides the overlay. States 2 and 0 show it again below.
			if (state != 2 && state != 0) {
				hideOverlay();
			}
			switch (state) {
				case 3:
					// When playWhenReady is true, showPausedState picks the start or video view.
					// Otherwise showPlayingState is skipped while the completed flag is set.
					if (playWhenReady) {
						showPausedState();
					} else {
						if (!isCompanionEnabled()) {
							showPlayingState();
						}
					}
					break;

				case 2:
				case 0:
					showOverlayView();
					if (adLayout != null && View.VISIBLE == adLayout.getVisibility()) {
						showLoadingIndicator(true);
					}
					break;

				case 4:
					// The listener is detached while pausing so that no state callback caused by
					// the pause reaches this listener. It is then reattached.
					VideoPlayer player1 = player;
					if (player1 != null && playerListener != null) {
						player1.setListener(null);
						pausePlayer();
						player.setListener(playerListener);
					}
					showEndCard();
					sendSimpleEvent(7);
					break;
			}

			if (analytics != null) {
				analytics.onPlayerStateChange(state);
			}
		}

		@Override
		public void onPlaybackAction(int actionMode) {
		}

	};

	/**
	 * Video texture view event listener.
	 */
	protected VideoTextureView.AttachmentListener attachmentListener = new VideoTextureView.AttachmentListener() {

		@Override
		public void onAttachedToWindow() {
			refreshPlaybackState();
		}

		@Override
		public void onDetachedFromWindow() {
		}

	};

	// endregion

	// region constructor

	/**
	 * Constructor.
	 *
	 * @param containerView container view of the ad.
	 */
	public BaseVideoAdView(VideoAdView containerView) {
		this.containerView = containerView;
		this.adManager = AdCache.getInstance();
		this.aspectRatio = new AspectRatio();
	}

	// endregion

	// region protected methods, for overriding.

	/**
	 * Checks resource status status is ready to use.
	 *
	 * @return true if resources are ready (even if not yet started playback), otherwise false.
	 */
	protected boolean isReady() {
		if (context == null) {
			return false;
		}
		if (appId == null) {
			return false;
		}
		if (viewId == null) {
			return false;
		}
		if (player == null) {
			return false;
		}
		if (player.getDataSource() == null) {
			return false;
		}
		if (player.getTextOutput() == null) {
			return false;
		}
		if (textureView == null) {
			return false;
		}
		if (viewData == null) {
			return false;
		}
		if (!viewData.isEnabled()) {
			return false;
		}
		if (viewData.getExtras() == null) {
			return false;
		}
		if (TextUtils.isEmpty(viewData.getContentType())) {
			return false;
		}
		if (TextUtils.isEmpty(vastUrl)) {
			return false;
		}
		if (TextUtils.isEmpty(trackingUrl)) {
			return false;
		}
		if (TextUtils.isEmpty(adId)) {
			return false;
		}
		return true;
	}

	/**
	 * Checks player is ready to use.
	 *
	 * @return true if player is ready.
	 */
	protected boolean isViewReady() {
		if (topLayout == null) {
			return false;
		}
		if (thumbnailView == null) {
			return false;
		}
		if (durationText == null) {
			return false;
		}
		if (thumbnailImageView == null) {
			return false;
		}
		if (playButtonView == null) {
			return false;
		}
		if (controlLayout == null) {
			return false;
		}
		if (overlayLayout == null) {
			return false;
		}
		return true;
	}

	protected void initAdSession() {
		// The tracker is kept on viewData, so every view showing the same ad item shares one
		// tracking session.
		if (viewData.getCompanion() == null) {
			analytics = createAnalytics();
			viewData.setCompanion(analytics);
		} else {
			analytics = viewData.getCompanion();
		}
		// The position is reported only after playback has advanced. A NullPointerException from
		// the player is reported as 1100.
		if (player.getPosition() > 0) {
			try {
				analytics.updatePosition(player.getBufferedPercentage(), player.getPosition());
			} catch (NullPointerException e) {
				AdInfo info = createError(1100, "Failed get Percentage Information.");
				AdLog.debugWithTag(LOG_TAG, info.toString());
				reportError(info);
			}
		}

		if (viewData != null && viewData.getVideoUrl() != null) {
			analytics.setTrackingParams(viewData.getVideoUrl());
		}
	}

	/**
	 * Provided by subclasses.
	 */
	protected VideoAdTracker createAnalytics() {
		// throw null raises NullPointerException, so subclasses must override this.
		throw null;
	}

	protected String getDataKey(Object data) {
		if (data instanceof Ad2) {
			return ((Ad2) data).getAdUnitId();
		} else if (data instanceof AdLabels) {
			return ((AdLabels) data).spaceId;
		} else {
			return StringDefaults.EMPTY;
		}
	}

	protected String getDataName(Object data) {
		if (data instanceof Ad2) {
			return ((Ad2) data).getVideoContent();
		} else if (data instanceof AdLabels) {
			return ((AdLabels) data).advertiser;
		} else {
			return StringDefaults.EMPTY;
		}
	}

	protected void setVideoId(Object data) {
		if (data instanceof Ad2) {
			videoId = ((Ad2) data).getVideoId();
		} else if (data instanceof AdLabels) {
			videoId = ((AdLabels) data).getSpaceId(1);
		}
	}

	protected void setAdMetadata(Object data) {
		if (!(data instanceof Ad2)) {
			return;
		}
		Ad2 loader = (Ad2) data;
		viewData.setVideoUrl(loader.getMetadata());
	}

	protected void setVideoType(Object data) {
		if (data instanceof Ad2) {
			videoType = ((Ad2) data).getVideoType();
		} else if (data instanceof AdLabels) {
			// setVideoId must have run first, because videoId is dereferenced here. The suffixes
			// cannot overlap, so at most one branch sets the type.
			if (videoId.endsWith("video_001")) {
				videoType = 1;
			}
			if (videoId.endsWith("video_002")) {
				videoType = 2;
			}
			if (videoId.endsWith("video_003")) {
				videoType = 3;
			}
		}
	}

	/**
	 * Updates the remaining time label of current playing video.
	 */
	protected void updateRemainingTime() {
		if (player == null) {
			return;
		}
		if (durationText == null) {
			return;
		}

		long position = player.getPosition();
		long duration = player.getDuration();

		// An ended player always shows zero. A negative duration keeps the previous label text.
		if (player.isEnded()) {
			formattedDuration = VastUtils.formatDuration(0L);
		} else if (duration >= 0) {
			// Adding a second means the label rounds up rather than showing one second too few.
			// With duration 30000 and position 12500, delta is 18500. At position 0 or 500, delta
			// reaches 31000 or 30500, which is at least the duration, so the full 30000 is shown
			// instead.
			long delta = duration - position + 1000L;
			if (delta >= duration) {
				formattedDuration = VastUtils.formatDuration(duration);
			} else {
				formattedDuration = VastUtils.formatDuration(delta);
			}
		}

		durationText.setText(formattedDuration);
		if (!durationVisible && !TextUtils.isEmpty(formattedDuration)) {
			durationText.setVisibility(View.VISIBLE);
			durationVisible = true;
		}
	}

	/**
	 * Checks video texture view is attached to container.
	 *
	 * @return true if video texture view is attached to container.
	 * 'false' if video texture view is not attached.
	 */
	protected boolean isTextureAttached() {
		if (textureView == null) {
			return false;
		}
		return null != textureView.getParent();
	}

	/**
	 * Resumes video playback.
	 */
	protected void resumePlayer() {
		if (player == null || textureView == null) {
			return;
		}
		if (analytics == null) {
			return;
		}
		if (!player.isPlaying()) {
			player.start();
		}
	}

	/**
	 * Checks this instance has valid state.
	 *
	 * @return true if video playback is enabled, otherwise false.
	 */
	public boolean isValid() {
		return viewData != null && viewData.isEnabled();
	}

	/**
	 * Checks this instance is playable.
	 *
	 * @return true/false.
	 */
	public boolean isPlayable() {
		return viewData != null && viewData.isPaused();
	}

	protected void showThumbnailAd() {
		if (thumbnailView == null) {
			return;
		}
		if (viewData == null) {
			return;
		}
		showOverlayView();
		thumbnailView.bind(viewData);
	}

	/**
	 * Analyzes video view visible state.
	 *
	 * @param viewableThreshold video playable minimum visible size.
	 * @param pausableThreshold video pausable maximum visible size.
	 * @param top               upper clipped size.
	 * @param right             right clipped size.
	 * @param bottom            bottom clipped size.
	 * @param left              left clipped size.
	 */
	public void onViewableChanged(float viewableThreshold, float pausableThreshold, int top, int right, int bottom, int left) {
		// If resources are missing, scheduled updates and the tracking session are stopped instead
		// of playing.
		if (!isReady()) {
			cleanUp();
			return;
		}
		float viewableRatio = calculateViewableRatio(top, right, bottom, left);
		// Ratios strictly between the pausable and viewable thresholds change nothing. With
		// thresholds 0.5 and 0.2, a ratio of 0.3 leaves playback as it is.
		if (Float.compare(viewableRatio, viewableThreshold) >= 0) {
			// ready to play.
			playIfViewable();
		} else if (Float.compare(viewableRatio, pausableThreshold) <= 0) {
			pauseIfNotViewable();
		}
	}

	/**
	 * Shows the overlay layout.
	 */
	protected void showOverlayView() {
		runOnUi(new UiTask() {

			@Override
			public void execute() {
				if (!isViewReady()) {
					return;
				}
				overlayLayout.setVisibility(View.VISIBLE);
			}

		});
	}

	/**
	 * Mutes the player.
	 *
	 * @param notifyListener notify the mute event to the tracker if true.
	 */
	protected void pausePlayback(final boolean notifyListener) {
		if (player == null) {
			return;
		}
		// Read before muting, so the mute event fires only on the change from unmuted.
		boolean isUnMuted = !player.isMuted();
		player.mute();

		if (isUnMuted) {
			if (analytics != null && notifyListener) {
				analytics.onMute();
				sendSimpleEvent(3);
			}
		}
	}

	/**
	 * Pauses video playback.
	 */
	protected void pausePlayer() {
		if (player == null || textureView == null) {
			return;
		}
		if (analytics == null) {
			return;
		}
		if (!player.isPlaying()) {
			return;
		}
		player.pause();
	}

	/**
	 * Shows operation result error message.
	 *
	 * @param errorInfo error info instance.
	 */
	protected void reportError(final AdInfo errorInfo) {
		// The UI part, including destroy(), may run later on the main thread. The cleanup,
		// disabling and notification below run immediately on the calling thread.
		runOnUi(new UiTask() {

			@Override
			public void execute() {
				if (containerView != null) {
					containerView.removeAllViews();
				}
				ImageCaptionView captionView = new ImageCaptionView(context);
				captionView.setupViews(0);
				captionView.centerLayout();
				containerView.addView(captionView);

				destroy();

				AdItem item = viewData;
				if (item != null) {
					Ad2 loader = item.getLoader();
					if (loader != null && loader.getOmSession() != null && context != null) {
						HtmlBuilder.reportSessionError(loader.getOmSession(), "Fail to play the video.");
						AdLog.debug("Viewable Controller videoError called.");
					}
				}
			}

		});

		cleanUp();
		if (viewData != null) {
			viewData.setEnabled(false);
		}
		// Only non-null error info is dispatched. setDefaultError passes code 0 with an empty
		// message.
		if (errorInfo != null) notifyError(errorInfo);
	}

	/**
	 * Sends event action message for the control view.
	 *
	 * @param view display view element.
	 */
	public void onControlClick(View view) {
		if (analytics != null) {
			// A replay is reported only when playback had ended. Event 10 is sent in every case.
			if (player != null && player.isEnded()) {
				analytics.onReplay();
			}
		}
		sendSimpleEvent(10);
	}

	protected void notifyError(final AdInfo errorInfo) {
		if (context == null) {
			return;
		}
		if (TextUtils.isEmpty(viewId)) {
			return;
		}
		if (viewData == null) {
			return;
		}
		ActionDispatcher dispatcher = viewData.getOverlay();
		if (dispatcher == null) {
			return;
		}
		dispatcher.sendActionWithCallback(context, 8, errorInfo);
	}

	/**
	 * Stops the scheduled remaining-time updates and refreshes the label once.
	 */
	protected void clearPendingTasks() {
		BackgroundTaskScheduler.stopTask(durationTimerKey);
		BackgroundTaskScheduler.stopTask(pollTimerKey);
		updateRemainingTime();
	}

	/**
	 * Cleanups widgets and background schedules.
	 */
	protected void cleanUp() {
		stopPercentageTracking();
		clearPendingTasks();
	}

	/**
	 * Stops percentage tracking.
	 */
	protected void stopPercentageTracking() {
		if (analytics == null) {
			return;
		}
		// A skipped or completed item keeps its session open. This is the case while fullscreen is
		// open.
		if (!viewData.isSkipped() && !viewData.isCompleted()) {
			analytics.endSession();
		}
	}

	/**
	 * Notifies click event.
	 */
	protected boolean onClickThrough() {

		if (player == null) {
			return false;
		}

		if (viewData == null) {
			return false;
		}

		if (TextUtils.isEmpty(adId)) {
			return false;
		}

		// The event is sent and the click is recorded before playback pauses.
		sendEvent(11, adId);

		OmSdkUtil.sendVideoClick(viewData.getLoader());

		pausePlayer();

		return true;
	}


	/**
	 * Releases presentation's resources (except 'Analytics' instances).
	 */
	public void releasePlayer() {
		if (null != player) {
			if (viewData != null) {
				// The position is saved only outside states -1 and 1, so setupPlayer can seek back
				// to it later.
				int position = player.getState();
				if (position != -1 && player.getState() != 1) {
					viewData.setPosition(getCurrentPosition());
				}

				// Marks the ad as ended for the next setup, which then shows the end card until
				// setupPlayer with autoPlay clears the flag.
				if (player.isEnded()) {
					viewData.setMuted(true);
				}
			}
			player.release();
		}
		cleanUp();

		// clean previous thumbnail;
		if (thumbnailView != null) {
			thumbnailView.setImageBitmap(null);
			thumbnailView.setImageDrawable(null);
		}

		if (viewData != null) {
			viewData.setRenderer(null);
		}
		thumbnail = null;
	}

	/**
	 * Attaches player to container element.
	 *
	 * @return true if player is attached, otherwise false.
	 */
	protected boolean attachPlayer() {
		if (viewData == null) {
			return false;
		}
		player = viewData.getVideoFile();
		if (player == null) {
			return false;
		}

		int playerState = player.getState();
		// A stored player in state 1 or -1 is not reused. setupPlayer then creates a new one.
		if (playerState == 1 || player.getState() == -1) {
			return false;
		}

		if (textureView == null) {
			return false;
		}

		player.setListener(playerListener);

		ActionDispatcher dispatcher = viewData.getOverlay();
		if (dispatcher != null) {
			eventListener = dispatcher.getListener();
		}

		refreshPlaybackState();

		return true;
	}

	/**
	 * Checks state of the Player is active.
	 *
	 * @return true if state is active.
	 */
	public boolean isPlayerActive() {
		if (player == null) {
			return false;
		}
		int state = player.getState();
		return state != 1 && player.getState() != -1;
	}

	/**
	 * Returns duration value of current playing video.
	 *
	 * @return duration value in milliseconds.
	 */
	public int getDuration() {
		if (player == null) {
			return -1;
		}
		return player.getDuration();
	}

	/**
	 * Returns currently player position in milliseconds.
	 *
	 * @return milliseconds; returns -1 if there is no player.
	 */
	public int getCurrentPosition() {
		if (player == null) {
			return -1;
		}
		return player.getPosition();
	}

	/**
	 * get current video aspect ratio.
	 *
	 * @param isFull if false, get image aspect ratio.
	 * @return aspect ratio.
	 */
	public double getAspectRatio(boolean isFull) {
		if (aspectRatio == null) {
			// Without an aspect ratio, the defaults are 16/9 (about 1.78) for full and 9/16
			// (0.5625) otherwise.
			return isFull ? 16.0 / 9.0 : 9.0 / 16.0;
		}
		return aspectRatio.getRatio(isFull);
	}

	/**
	 * Returns visible ratio of current video view.
	 *
	 * @return visible ratio (0 ~ 1.0)
	 */
	public float getViewableRatio() {
		viewabilityTracker = new VisibilityTracker("viewable" + viewId, containerView);
		return viewabilityTracker.getVisibleRatio();
	}

	/**
	 * Returns calculated visibility ratio.
	 *
	 * @param top    top padding.
	 * @param right  right padding.
	 * @param bottom bottom padding.
	 * @param left   left padding.
	 * @return calculated ratio (range is 0 from 1).
	 */
	public float calculateViewableRatio(int top, int right, int bottom, int left) {
		// A new tracker replaces the field on every call, so padding from earlier calls does not
		// carry over.
		viewabilityTracker = new VisibilityTracker("viewable" + viewId, containerView);
		viewabilityTracker.setPaddingTop(top);
		viewabilityTracker.setPaddingRight(right);
		viewabilityTracker.setPaddingBottom(bottom);
		viewabilityTracker.setPaddingLeft(left);

		return viewabilityTracker.getVisibleRatio();
	}

	/**
	 * Restarts progress tracking and the remaining-time updates.
	 */
	protected void refreshPlaybackState() {
		startProgressTracking();
		scheduleRemainingUpdate();
	}

	/**
	 * Starts percentage tracking task.
	 *
	 * @return true if task is set.
	 */
	protected boolean startProgressTracking() {
		if (context == null) {
			return false;
		}
		if (TextUtils.isEmpty(viewId)) {
			return false;
		}
		if (viewData == null) {
			return false;
		}
		if (player == null) {
			return false;
		}
		// The previous session ends before initAdSession binds the tracker, so sessions are not
		// stacked.
		stopPercentageTracking();
		initAdSession();

		analytics.startSession(new BackgroundTaskScheduler.Task() {

			@Override
			public void run() {
				if (analytics == null) {
					return;
				}
				// The task is skipped when the player is gone or in state -1.
				if (player == null || player.getState() == -1) {
					return;
				}
				try {
					analytics.onTimeUpdate(player.getBufferedPercentage(), player.getPosition(), player.getDuration());
				} catch (NullPointerException e) {
					AdInfo info = createError(1100, "Failed get Percentage Information.");
					AdLog.debugWithTag(LOG_TAG, info.toString());
					reportError(info);
				}
			}

		});

		return true;
	}

	/**
	 * Chooses the view for the current player state; uses the start state unless the ad is closed.
	 */
	protected void showPausedState() {
		if (player == null || viewData == null) {
			return;
		}

		// Idle states (1, 2, 0 and -1) at position 0, without the muted flag, show the thumbnail
		// with the replay layout.
		boolean shouldStopPlaying = isIdle() && player.getPosition() == 0 && !viewData.isMuted();
		if (shouldStopPlaying) {
			showEndState();
			return;
		}

		// The viewData muted flag is set when a released player had ended. It routes display to
		// the end card.
		boolean shouldDisplayThumbnail = player.isEnded() || viewData.isMuted();
		if (shouldDisplayThumbnail) {
			showEndCard();
			return;
		}

		if (viewData.isClosed()) {
			showVideoView();
		} else {
			showStartState();
		}
	}

	/**
	 * Chooses the view for the current player state; uses the video view unless playback has ended.
	 */
	protected void showPlayingState() {
		if (player == null || viewData == null) {
			return;
		}

		boolean shouldStopPlaying = isIdle() && player.getPosition() == 0 && !viewData.isMuted();
		if (shouldStopPlaying) {
			showEndState();
			return;
		}

		boolean shouldDisplayThumbnail = player.isEnded() || viewData.isMuted();
		if (shouldDisplayThumbnail) {
			showEndCard();
		} else {
			showVideoView();
		}
	}

	/**
	 * Changes display into end-card mode.
	 */
	protected void showEndCard() {
		runOnUi(new UiTask() {

			@Override
			public void execute() {
				if (!isViewReady()) {
					return;
				}
				hideAdLayout();
				// The thumbnail is set up once, while no drawable exists. The description is
				// filled from the VAST data only when empty.
				if (thumbnailView.getDrawable() == null) {
					// initialize description.
					if (TextUtils.isEmpty(viewData.getDescription())) {
						viewData.setDescription(VastUtils.extractDescription(vastData));
					}

					showOverlayView();
					thumbnailView.setupThumbnailImage(viewData);
				}
				thumbnailView.setVisibility(View.VISIBLE);
				if (durationVisible) {
					durationText.setVisibility(View.VISIBLE);
				}
				controlLayout.setVisibility(View.VISIBLE);
				replayLayout.setVisibility(View.GONE);
				state = STATE_END_CARD;
			}

		});
	}

	/**
	 * Provided by subclasses.
	 */
	protected void showVideoView() {
		throw null;
	}

	/**
	 * Shows the loading animation and hides thumbnail and controls.
	 */
	protected void showStartState() {
		runOnUi(new UiTask() {

			@Override
			public void execute() {
				if (!isViewReady()) {
					return;
				}
				showLoadingAnimation();
				thumbnailView.setVisibility(View.GONE);
				if (durationVisible) {
					durationText.setVisibility(View.VISIBLE);
				}
				controlLayout.setVisibility(View.GONE);
				replayLayout.setVisibility(View.GONE);
				state = STATE_STARTED;
			}

		});
	}

	/**
	 * Shows the thumbnail together with the replay layout.
	 */
	protected void showEndState() {
		runOnUi(new UiTask() {

			@Override
			public void execute() {
				if (!isViewReady()) {
					return;
				}
				hideAdLayout();
				thumbnailView.setVisibility(View.VISIBLE);
				if (durationVisible) {
					durationText.setVisibility(View.VISIBLE);
				}
				controlLayout.setVisibility(View.GONE);
				replayLayout.setVisibility(View.VISIBLE);
				state = STATE_END;
			}

		});
	}

	/**
	 * Displays loading indicator.
	 */
	protected void showLoadingAnimation() {
		// In states 2 and 0, only the layout is shown and the animation is stopped.
		if (player != null && (player.getState() == 2 || player.getState() == 0)) {
			showLoadingIndicator(true);
			return;
		}
		if (loadingView == null || adLayout == null) {
			return;
		}
		runOnUi(new UiTask() {

			@Override
			public void execute() {
				if (!isViewReady()) {
					return;
				}
				adLayout.setVisibility(View.VISIBLE);
				((AnimationDrawable) loadingView.getBackground()).start();
			}

		});
	}

	/**
	 * Stops the loading animation, optionally making its layout visible.
	 *
	 * @param isShow show the loading layout if true.
	 */
	protected void showLoadingIndicator(final boolean isShow) {
		// Despite the name, this always stops the animation. The flag only controls whether the
		// layout becomes visible.
		if (loadingView == null || adLayout == null) {
			return;
		}
		runOnUi(new UiTask() {

			@Override
			public void execute() {
				if (!isViewReady()) {
					return;
				}
				if (isShow) {
					adLayout.setVisibility(View.VISIBLE);
				}
				AnimationDrawable animation = (AnimationDrawable) loadingView.getBackground();
				animation.stop();
			}

		});
	}


	/**
	 * Hides the loading layout on the overlay layout.
	 */
	protected void hideAdLayout() {
		if (adLayout == null) {
			return;
		}
		runOnUi(new UiTask() {

			@Override
			public void execute() {
				if (!isViewReady()) {
					return;
				}
				showLoadingIndicator(false);
				adLayout.setVisibility(View.GONE);
			}

		});
	}

	/**
	 * Hides overlay layout.
	 */
	public void hideOverlay() {
		runOnUi(new UiTask() {

			@Override
			public void execute() {
				if (!isViewReady()) {
					return;
				}
				overlayLayout.setVisibility(View.GONE);
			}

		});
	}

	/**
	 * Checks playback is idle.
	 *
	 * @return true if 'idle', otherwise false.
	 */
	private boolean isIdle() {
		if (player == null || viewData == null) {
			return false;
		}
		int state = player.getState();
		// Returns false without viewData even when the player is in one of these states.
		return 1 == state || 2 == state || state == 0 || -1 == state;
	}

	/**
	 * Adds background refresh schedule.
	 */
	protected void scheduleRemainingUpdate() {
		// A running repeat task means updates are already scheduled, so returning keeps a second
		// repeating task from being added.
		if (BackgroundTaskScheduler.isRunning(durationTimerKey)) {
			return;
		}

		// At most one poll task may exist. Stop the previous poll before this call decides whether
		// to poll again.
		if (BackgroundTaskScheduler.isRunning(pollTimerKey)) {
			BackgroundTaskScheduler.stopTask(pollTimerKey);
		}

		// isPlaying() is false when there is no player, so getDuration() is only reached with a
		// player present.
		if (!isPlaying() || player.getDuration() < 0) {
			// retry until playback has started.
			BackgroundTaskScheduler.Task task = new BackgroundTaskScheduler.Task() {

				@Override
				public void run() {
					scheduleRemainingUpdate();
				}

			};
			// Re-enters this method every 100 until playback has started and the duration is
			// known.
			BackgroundTaskScheduler.schedule(pollTimerKey, task, 100);
			return;
		}

		// Converts the millisecond duration into the repeat interval, capped at 1000. A 30000 ms
		// video gives 30, a 2000000 ms video is capped to 1000, and anything under 1000 ms gives
		// 0.
		int duration = player.getDuration() / 1000;
		if (duration > 1000) {
			duration = 1000;
		}
		final int interval = duration;

		BackgroundTaskScheduler.Task task = new BackgroundTaskScheduler.Task() {

			@Override
			public void run() {
				ThreadUtils.postOnMain(new Runnable() {

					@Override
					public void run() {
						updateRemainingTime();
					}

				});
			}

		};
		BackgroundTaskScheduler.scheduleRepeating(durationTimerKey, task, interval);
		// Once the repeating update is in place, the poll is no longer needed.
		BackgroundTaskScheduler.stopTask(pollTimerKey);
	}

	/**
	 * Starts or restarts playback once the view is visible enough.
	 */
	protected void playIfViewable() {
		if (player == null) {
			return;
		}

		// The flag is set true when visible enough. isPlayable() reads the same flag.
		if (viewData != null) {
			viewData.setPaused(true);
		}

		// Ended or closed items go through restartPlayback, which pauses. Only other items start
		// playing.
		if (!player.isEnded()) {
			if (viewData != null && viewData.isClosed()) {
				restartPlayback();
			} else {
				startPlayback();
			}
		} else {
			restartPlayback();
		}

		showPausedState();
	}

	/**
	 * Stops playback once the view is hidden enough.
	 */
	protected void pauseIfNotViewable() {
		if (player == null) {
			return;
		}
		if (viewData != null) {
			viewData.setPaused(false);
		}
		// restartPlayback pauses and sends the pause event if playback was running.
		restartPlayback();
		showPlayingState();
	}

	/**
	 * Initialize view.
	 *
	 * @param context valid context instance.
	 */
	public void initialize(Context context) {
		this.context = context;
		this.resources = containerView.getResources();

		containerView.setOnClickListener(containerView);
		containerView.setBackgroundColor(Color.BLACK);

		RelativeLayout layout1 = createPlaceholderLayout();
		topLayout = layout1;

		containerView.addView(layout1);


		overlayLayout = createProgressLayout();
		// Added after the top layout, so the overlay draws above it.
		containerView.addView(overlayLayout);
		containerView.setAddStatesFromChildren(true);

	}

	/**
	 * Provided by subclasses.
	 */
	protected RelativeLayout createPlaceholderLayout() {
		throw null;
	}

	/**
	 * release current video surface.
	 */
	protected void releaseSurfaces() {
		if (textureView != null) {
			textureView.detachFromParent();
			textureView = null;
		}
		if (surface != null) {
			surface.release();
			surface = null;
		}
		if (surfaceTexture != null) {
			surfaceTexture.release();
			surfaceTexture = null;
		}
	}

	/**
	 * Creates new Media player instance.
	 *
	 * @return new instance of the player.
	 */
	protected VideoPlayer createPlayer() throws IllegalArgumentException {
		return new ExoVideoPlayer(context, viewData.getContentType());
	}

	/**
	 * Create new video view for this instance.
	 *
	 * @return new instance of VideoTextureView.
	 */
	protected VideoTextureView createTextureView() {
		VideoTextureView textureView = new VideoTextureView(context);
		textureView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		textureView.setAttachmentListener(attachmentListener);
		textureView.setSurfaceTextureListener(this);
		textureView.setVideoRatio(aspectRatio);
		return textureView;
	}

	/**
	 * Creates progress indicator layout.
	 *
	 * @return new instance of RelativeLayout.
	 */
	protected RelativeLayout createProgressLayout() {
		LoadingView layout = new LoadingView(context);
		layout.layoutSpinner();
		return layout;
	}

	// endregion

	// region protected methods.

	/**
	 * Returns container layout.
	 *
	 * @return new instance of RelativeLayout.
	 */
	protected RelativeLayout createContainerLayout() {
		RelativeLayout container = new RelativeLayout(context);
		container.setLayoutParams(new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,
			RelativeLayout.LayoutParams.MATCH_PARENT));
		container.setBackgroundColor(resources.getColor(R.color.a));

		// initialize container.
		RelativeLayout layout1 = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
		// center vertical alignment.
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		// adjust pixel from right side padding.
		int adjustSize = (int) resources.getDimension(R.dimen.G0);
		params.setMargins(0, 0, adjustSize, 0);
		layout1.setLayoutParams(params);

		if (thumbnailImageView == null) {
			thumbnailImageView = new ImageTextButton(context);
		}
		// A fresh id is taken on each call. The play button's BELOW and ALIGN_LEFT rules refer to
		// this id.
		int viewId1 = ViewUtils.nextId();
		thumbnailImageView.setId(viewId1);
		// A button reused from an earlier call keeps its layout params and gains the centering
		// rule.
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) thumbnailImageView.getLayoutParams();
		if (params1 == null) {
			params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		thumbnailImageView.setLayoutParams(params1);
		layout1.addView(thumbnailImageView);

		if (playButtonView == null) {
			playButtonView = new TextLabelButton(context);
		}
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.BELOW, viewId1);
		int padding = (int) resources.getDimension(R.dimen.w0);
		params2.setMargins(0, padding, 0, 0);
		params2.addRule(RelativeLayout.ALIGN_LEFT, viewId1);
		playButtonView.setLayoutParams(params2);
		layout1.addView(playButtonView);

		container.addView(layout1);
		return container;
	}

	/**
	 * Initializes label part of the video view.
	 *
	 * @return new instance of the TextView.
	 */
	protected TextView createDurationText() {
		TextView textView = new TextView(context);
		int height = (int) resources.getDimension(R.dimen.x0);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			height);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		textView.setLayoutParams(params);
		int backgroundColor = resources.getColor(R.color.j);
		textView.setBackgroundColor(backgroundColor);

		// initializes bottom label (clock text).
		textView.setText("");
		int textSize = resources.getInteger(R.integer.g);
		textView.setTextSize(textSize);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);

		int padding = (int) resources.getDimension(R.dimen.y0);
		textView.setPadding(padding, 0, padding, 0);
		return textView;
	}

	/**
	 * Initializes a layout anchored to the left of the given view.
	 *
	 * @param topEdge anchor view id.
	 * @return new instance of the RelativeLayout.
	 */
	protected RelativeLayout createAnchoredLayout(int topEdge) {
		RelativeLayout container2 = new RelativeLayout(context);
		int backgroundColor = resources.getColor(R.color.j);
		container2.setBackgroundColor(backgroundColor);
		int maxWidth = (int) resources.getDimension(R.dimen.I0);
		int maxHeight = (int) resources.getDimension(R.dimen.H0);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(maxWidth, maxHeight);
		// align to left side of the topEdge layout.
		params1.addRule(RelativeLayout.LEFT_OF, topEdge);
		params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		container2.setLayoutParams(params1);
		return container2;
	}

	/**
	 * Return bottom side layout.
	 *
	 * @return new instance of the RelativeLayout.
	 */
	protected RelativeLayout createTimeLayout() {
		RelativeLayout container = new RelativeLayout(context);
		int height = (int) resources.getDimension(R.dimen.x0);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			height);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		container.setLayoutParams(params);
		return container;
	}

	/**
	 * Create horizontal divider.
	 *
	 * @return new instance of the View.
	 */
	protected View createDividerView() {
		View dividerView = new View(context);
		dividerView.setBackgroundResource(R.drawable.G);
		int width = (int) resources.getDimension(R.dimen.K0);
		int height = (int) resources.getDimension(R.dimen.J0);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width, height);
		// align vertical center of right side.
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params1.addRule(RelativeLayout.CENTER_VERTICAL);
		dividerView.setLayoutParams(params1);

		return dividerView;
	}

	/**
	 * Initializes a centered layout holding an icon image.
	 *
	 * @return new instance of the RelativeLayout.
	 */
	protected RelativeLayout createThumbnailLayout() {
		RelativeLayout layout2 = new RelativeLayout(context);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
		params4.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout2.setLayoutParams(params4);

		ImageView imageView = new ImageView(context);
		int s = (int) resources.getDimension(R.dimen.F0);
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(s, s);
		params5.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageView.setLayoutParams(params5);
		imageView.setImageResource(R.drawable.j);
		layout2.addView(imageView);

		return layout2;
	}

	/**
	 * Start send event.
	 *
	 * @param eventId action event id.
	 * @param args    optional arguments.
	 */
	protected void sendEvent(int eventId, String args) {
		if (context == null) {
			return;
		}

		if (TextUtils.isEmpty(viewId)) {
			return;
		}
		if (viewData == null) {
			return;
		}
		ActionDispatcher eventManager = viewData.getOverlay();
		if (eventManager == null) {
			return;
		}
		eventManager.sendAction(context, eventId, args);
	}

	/**
	 * Start send event. (convenience)
	 *
	 * @param eventId action event id.
	 */
	protected void sendSimpleEvent(int eventId) {
		sendEvent(eventId, null);
	}

	/**
	 * Reports an error without code and message.
	 */
	protected void setDefaultError() {
		reportError(createError(0, ""));
	}

	/**
	 * Prepares media content.
	 *
	 * @param autoPlay if true starts playback immediately after loading completed, otherwise if false just loading content.
	 * @param callback notified of success or failure, may be null.
	 */
	protected void setupPlayer(boolean autoPlay, SetupCallback callback) {
		if (attachPlayer()) {
			attachToContainer();
			showPlayingState();
			if (callback != null) {
				callback.onSuccess();
			}
			return;
		}

		// The end state is shown while a new player is created, since the stored player could not
		// be reused.
		showEndState();

		if (viewData == null) {
			if (callback != null) {
				callback.onError("YJVideoAdViewData is null.");
			}
			return;
		}

		try {
			player = createPlayer();
		} catch (IllegalArgumentException e) {
			if (callback != null) {
				callback.onError(e.getMessage());
			}
			e.printStackTrace();
			return;
		}
		// Storing the player on viewData lets attachPlayer reuse it for the same ad item.
		viewData.setVideoFile(player);
		player.setListener(playerListener);
		player.setDataSource(trackingUrl);

		if (autoPlay) {

			// network connection basic checking.
			if (!NetworkUtils.isNetworkAvailable(context)) {
				if (callback != null) {
					callback.onError("Network connection is not available.");
				}
				return;
			}

			if (durationText != null) {
				// Pins the label to its current pixel width so changing digits do not resize it.
				durationText.setWidth(durationText.getWidth());
			}

			// start preparing video.
			player.prepare();

			// check startup position.
			int position = viewData.getPosition();
			// 0 and -1 both mean start from the beginning. -1 is what getCurrentPosition returns
			// without a player.
			if (position != 0 && position != -1) {
				player.seekTo(position);
			}

			// Clears the ended flag so showPausedState and showPlayingState do not pick the end
			// card.
			viewData.setMuted(false);
		}

		// The player always starts muted. Passing false keeps this from counting as a user mute.
		pausePlayback(false);

		// check attached texture view.
		if (isTextureAttached()) {
			releaseSurfaces();
		}
		textureView = createTextureView();
		// Index 0 puts the video beneath the top and overlay layouts added in initialize().
		containerView.addView(textureView, 0);

		player.setTextOutput(textureView);
		// This must run before resumePlayer(), which returns early until initAdSession has set
		// analytics.
		refreshPlaybackState();

		if (autoPlay) {
			resumePlayer();
		} else {
			showPlayingState();
		}

		if (callback != null) {
			callback.onSuccess();
		}
	}

	/**
	 * attach video view to container view.
	 */
	protected void attachToContainer() {
		// check attached texture view.
		if (isTextureAttached()) {
			textureView.detachFromParent();
		}
		textureView.setFullscreenOrientationType(-1);
		textureView.setSurfaceTextureListener(this);
		textureView.setAttachmentListener(attachmentListener);

		containerView.addView(textureView, 0);
	}

	/**
	 * Callback of {@link #load}.
	 */
	public interface ErrorCallback {

		void onError(AdInfo info);

		void onComplete();

	}

	/**
	 * Loads ad data. Provided by subclasses.
	 */
	public void loadAd(String adId, String videoId, Object args, boolean isPlay, boolean isMute, ErrorCallback callback) {
		throw null;
	}

	protected void setBitrate(String value) {
		viewData.setTag(value);
	}

	/**
	 * Picks the playable mp4 media file URL with the highest bitrate not above the probed limit.
	 *
	 * @param errorCallback notified on failure, may be null.
	 * @return the URL, or an empty string on failure.
	 */
	protected String resolveVideoUrl(ErrorCallback errorCallback) {
		List<VastData.MediaFile> files = null;
		VastData vast = viewData != null ? viewData.getExtras() : null;
		if (vast == null) {
			AdInfo errorInfo = createError(1105, "no vast data found on getVideoUri");
			AdLog.debugWithTag(LOG_TAG, errorInfo.toString());
			if (errorCallback != null) {
				errorCallback.onError(errorInfo);
			}
			return StringDefaults.EMPTY;
		}

		String url = "";
		files = vast.findMediaFiles(vast.getRoot(), "MediaFile", "video/mp4");
		if (files != null && !files.isEmpty()) {
			// sort by bitrate, highest first.
			Collections.sort(files, new BitrateComparator());

			int availableBufferSize = BufferSizeProbe.probeBufferSize();

			for (int k = 0; k < files.size(); ++k) {
				VastData.MediaFile file2 = files.get(k);
				Map<String, String> xmlAttributes = file2.getAttributes();
				if (xmlAttributes == null) {
					continue;
				}
				try {
					String bitrateValue = xmlAttributes.get("bitrate");
					// A null or non-numeric bitrate throws NumberFormatException here. The
					// exception is caught below and the file is skipped.
					int value = Integer.valueOf(bitrateValue).intValue();
					// The list is sorted highest first, so the first file at or under the probed
					// limit is the highest bitrate allowed. With bitrates 2000, 1200 and 600 and a
					// probe of 1000, the 600 file is picked.
					if (value <= availableBufferSize) {
						// "http" or "https" scheme only.
						String url2 = file2.getUrl();
						boolean isAcceptable = URLUtil.isHttpUrl(url2) || URLUtil.isHttpsUrl(url2);
						if (!isAcceptable) {
							continue;
						}
						url = url2;
						setBitrate(bitrateValue);
						break;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			// fall back to the lowest bitrate file.
			if ("".equals(url)) {
				// The last entry after sorting holds the lowest parsed bitrate. With bitrates
				// 2000, 1200 and 600 and a probe of 500, nothing qualifies in the loop and the 600
				// file is used. This fallback accepts any network URL, not only http and https.
				VastData.MediaFile temp = files.get(files.size() - 1);
				if (temp != null) {
					String url3 = temp.getUrl();
					if (URLUtil.isNetworkUrl(url3)) {
						String bitrate = temp.getAttributes() != null ? temp.getAttributes().get("bitrate") : null;
						setBitrate(bitrate);
						url = url3;
					}
				}
			}
		}

		// This is the only exit with a usable URL. An empty result, or a URL that is not a network
		// URL, reports 1106 and returns the empty default.
		if (TextUtils.isEmpty(url) || !URLUtil.isNetworkUrl(url)) {
			AdInfo errorInfo = createError(1106, "Failed to set videoUrl");
			AdLog.debugWithTag(LOG_TAG, errorInfo.toString());
			if (errorCallback != null) {
				errorCallback.onError(errorInfo);
			}
			return StringDefaults.EMPTY;
		}

		return url;
	}

	/**
	 * Orders media files by descending bitrate; missing or invalid bitrates sort first.
	 */
	protected class BitrateComparator implements Comparator<VastData.MediaFile> {

		@Override
		public int compare(VastData.MediaFile elem1, VastData.MediaFile elem2) {
			VastData.MediaFile[] elements = { elem1, elem2 };
			int[] values = { 0, 0 };
			for (int k = 0; k < 2; ++k) {
				// A missing file, or a missing or unparsable bitrate, returns -1 when it is the
				// first argument and 1 when it is the second, so such files sort ahead of the
				// valid ones.
				int sign = k == 0 ? -1 : 1;
				if (elements[k] == null) {
					return sign;
				}
				String text = elements[k].getAttributes() != null ? elements[k].getAttributes().get("bitrate") : null;
				if (TextUtils.isEmpty(text)) {
					return sign;
				}
				try {
					values[k] = Integer.valueOf(text);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					return sign;
				}
			}
			// Negated difference sorts by descending bitrate. For 800 against 1200 it returns
			// -(800 - 1200) = 400, so the 1200 file comes first.
			return -(values[0] - values[1]);
		}

	}

	protected void setupDuration() {
		if (durationText == null) {
			return;
		}
		// A player reporting a zero duration leaves the label untouched.
		if (player != null && player.getDuration() == 0) {
			return;
		}
		runOnUi(new UiTask() {

			@Override
			public void execute() {
				if (viewData == null) {
					return;
				}

				VastData vastData = viewData.getExtras();
				if (vastData == null) {
					AdInfo adInfo = createError(1105, "VastData is null on setupDuration.");
					AdLog.debugWithTag(LOG_TAG, adInfo.toString());
					notifyError(adInfo);
					return;
				}

				List<String> values = vastData.findValues(vastData.getRoot(), "Duration");
				if (values == null || values.isEmpty()) {
					AdInfo adInfo = createError(1106, "Duration is null.");
					AdLog.debugWithTag(LOG_TAG, adInfo.toString());
					notifyError(adInfo);
					return;
				}

				// The first value that is not all digits is parsed. If parsing gives nothing, the
				// label stays hidden until updateRemainingTime has text again.
				for (String element : values) {
					if (!TextUtils.isDigitsOnly(element)) {
						String result = VastUtils.formatDuration(VastUtils.parseDuration(element).second);
						if (TextUtils.isEmpty(result)) {
							durationText.setVisibility(View.GONE);
							durationVisible = false;
						} else {
							formattedDuration = result;
							durationText.setText(result);
						}
						break;
					}
				}

			}

		});
	}

	/**
	 * Creates new vast data.
	 *
	 * @param xmlResource VastXml.
	 * @return new instance of the VastData.
	 */
	protected VastData parseVastData(String xmlResource) {
		if (context == null || TextUtils.isEmpty(xmlResource)) {
			return null;
		}
		VastData result = null;
		try {
			result = VastParser.parse(context, xmlResource);
		} catch (IOException e) {
			e.printStackTrace();
			AdInfo adInfo = createError(1104, "Failed to convert Vast Xml to Vast Data. IOException=" + e.getMessage());
			AdLog.errorWithTagAndThrowable(LOG_TAG, adInfo.toString(), e);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			AdInfo adInfo = createError(1104, "Failed to convert Vast Xml to Vast Data. XMLPullParserException=" + e.getMessage());
			AdLog.errorWithTagAndThrowable(LOG_TAG, adInfo.toString(), e);
		}
		return result;
	}


	/**
	 * Runs ui task.
	 *
	 * @param task valid ui task instance.
	 */
	protected void runOnUi(UiTask task) {
		// On the main thread the task runs inline. Otherwise it is posted and may run after this
		// method returns, so callers cannot rely on its effects right away.
		if (ThreadUtils.isOnMainThread(context)) {
			task.execute();
		} else {
			ThreadUtils.postOnMain(new Runnable() {

				@Override
				public void run() {
					task.execute();
				}

			});
		}
	}

	/**
	 * Creates error info.
	 *
	 * @param errorCode error code.
	 * @param message   Message is error's detail information.
	 * @return new instance of the error info.
	 */
	protected AdInfo createError(int errorCode, String message) {
		return new AdInfo(appId, adUnitId, errorCode, message);
	}

	/**
	 * Logs a warning when the thumbnail could not be prepared.
	 */
	@Override
	public void onChanged() {
		hideOverlay();
		int status = thumbnailView.getStatus();
		// Status 5 only logs a network warning, and statuses 1 and 0 log nothing. Other statuses
		// map to error codes.
		if (status == 5) {
			AdLog.warnWithTag(LOG_TAG, createError(1114, "Network disconnecting.").toString());
			return;
		}
		if (status == 1 || status == 0) {
			return;
		}
		int errorCode;
		String message;
		switch (status) {
			case 2:
				errorCode = 1106;
				message = "Failed get thumbnail URL.";
				break;
			case 3:
				errorCode = 1111;
				message = "Failed get thumbnail Image.";
				break;
			case 4:
				errorCode = 1113;
				message = "Failed get necessary inner data.";
				break;
			default:
				errorCode = 1100;
				message = "Unexpected problem has occurred.";
				break;
		}
		AdLog.warnWithTag(LOG_TAG, createError(errorCode, message).toString());
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		if (player == null) {
			return;
		}
		if (!isTextureAttached()) {
			return;
		}

		// A texture that is already held, with the player already having a surface, is kept as is.
		// This avoids swapping a surface the player is rendering to.
		if (textureView.getHoldingSurfaceTexture() != null) {
			if (player.getSurface() != null) {
				return;
			}
		}

		// replace current surface.
		if (this.surfaceTexture != null) {
			this.surfaceTexture.release();
		}
		if (this.surface != null) {
			this.surface.release();
		}
		this.surfaceTexture = surfaceTexture;
		this.surface = new Surface(this.surfaceTexture);
		if (viewData != null) {
			viewData.setSurface(surface);
		}
		textureView.setHoldingSurfaceTexture(this.surfaceTexture);
		// The surface is not handed to a player in state 1. The surface is still stored on
		// viewData for later use.
		if (player.getState() != 1) {
			player.setSurface(surface);
		}

		refreshPlaybackState();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		pausePlayer();
		cleanUp();
		// Returning false tells TextureView not to release the SurfaceTexture. This class releases
		// it itself, either in releaseSurfaces or when a new texture replaces it.
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		// The count saturates at Long.MAX_VALUE instead of wrapping negative.
		if (frameCount < Long.MAX_VALUE) {
			frameCount++;
		}

		// Once the overlay is gone, later frames return here without further work.
		if (overlayLayout != null && View.GONE == overlayLayout.getVisibility()) {
			return;
		}

		// The first frame outside states 2 and 0 removes the overlay and picks the view for the
		// current playback state.
		if (player != null && player.getState() != 2 && player.getState() != 0) {
			hideOverlay();
			if (isPlaying()) {
				showPausedState();
			} else {
				showPlayingState();
			}
		}
	}

	/**
	 * Sets event listener for ad items.
	 *
	 * @param eventListener event listener can receive playback related events.
	 */
	public void setEventListener(final AdPlaybackListener eventListener) {
		this.eventListener = eventListener;
		if (!TextUtils.isEmpty(viewId)) {
			// A dispatcher is created only once a viewId is set. Events sent without one are
			// dropped.
			viewData.setOverlay(new ActionDispatcher(eventListener));
		}
	}

	/**
	 * Checks current state of the player.
	 *
	 * @return true if playback is ongoing.
	 */
	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	/**
	 * Checks state of muted.
	 *
	 * @return true if there is no player or audio is muted.
	 */
	public boolean isPlayerStopped() {
		return (player == null) || player.isMuted();
	}

	public boolean isLinearEnabled() {
		return viewData != null && viewData.isSkipped();
	}

	public boolean isCompanionEnabled() {
		return viewData != null && viewData.isCompleted();
	}

	/**
	 * Opens full screen.
	 *
	 * @param activity caller activity.
	 * @return true if success open full screen mode.
	 */
	public boolean openFullscreen(Activity activity) {
		return launchFullscreen(activity);
	}

	/**
	 * Provided by subclasses.
	 */
	protected boolean launchFullscreen(Activity activity) {
		throw null;
	}

	/**
	 * Only resets the tracking tasks when the player is in use.
	 */
	public void onPause() {
		if (player != null && textureView != null && containerView != null) {
			cleanUp();
		}
	}

	public void onResume() {
		if (!isValid()) {
			AdInfo adInfo = createError(1107, "Failed onResume because isValid is false.");
			AdLog.debugWithTag(LOG_TAG, adInfo.toString());
			reportError(adInfo);
			return;
		}
		if (player == null || textureView == null || containerView == null) {
			return;
		}
		if (viewData != null) {
			viewData.restorePaused();
			// Clears the flags set when fullscreen opened, so the inline view handles state
			// changes again.
			viewData.setCompleted(false);
			viewData.setSkipped(false);
		}
		refreshPlaybackState();
		attachPlayer();
		attachToContainer();
		showPlayingState();
		updateRemainingTime();
	}

	protected boolean openFullscreenActivity(Activity activity) {
		boolean isOk = false;
		try {
			if (!isReady()) {
				return false;
			}
			if (surface == null || surfaceTexture == null) {
				return false;
			}
			int playerState = player.getState();
			// States 1, 3, 2 and 4 proceed. State -1 builds a paused player first. Any other state
			// refuses to open fullscreen.
			if (playerState != 1
				&& player.getState() != 3
				&& player.getState() != 2
				&& player.getState() != 4) {
				if (player.getState() != -1) {
					return false;
				}
				setupPlayer(false, null);
			}

			if (analytics != null) {
				analytics.onFullscreen();
			}
			sendSimpleEvent(5);

			// set viewData paused state.
			if (viewData != null) {
				viewData.refreshPaused();
				viewData.setPaused(true);
				// With the completed flag set, isCompanionEnabled is true. State callbacks and
				// restartPlayback then leave the view alone, and cleanup keeps the session open.
				viewData.setCompleted(true);
			}
			// This is computed before pausing, so it records whether playback was already stopped.
			viewData.setFullscreen(!player.isPlaying());

			if (!player.isEnded()) {
				pausePlayer();
			}

			Ad2 loader = viewData.getLoader();
			if (null != loader && null != loader.getOmSession() && context != null) {
				HtmlBuilder.pauseSession(loader.getOmSession(), context);
				AdLog.debug("Viewable Controller pause called.");
			} else {
				AdLog.debug("Viewable Controller pause skipped due to null YJNativeAdData or null Viewable Session or" +
					"null context.");
			}

			// launch full screen entry point.
			int orientation = OrientationHelper.getOrientation(videoType);
			isOk = YJVideoAdActivity.launch(activity, appId, viewId, adUnitId, orientation);

			// recovery.
			if (!isOk) {
				if (viewData != null) {
					viewData.restorePaused();
					viewData.setCompleted(false);
				}
				refreshPlaybackState();
				resumePlayer();
			}
		} catch (ActivityNotFoundException e) {
			AdInfo errorInfo = createError(1108, "Failed to open YJVideoAdSdkActivity. Please check your AndroidManifest.xml. ActivityNotFoundException=" + e.getMessage());
			AdLog.errorWithTagAndThrowable(LOG_TAG, errorInfo.toString(), e);
			notifyError(errorInfo);
			if (viewData != null) {
				viewData.restorePaused();
				viewData.setCompleted(false);
			}
			refreshPlaybackState();
			resumePlayer();
		}
		return isOk;
	}

	/**
	 * Releases the player, surfaces and cached ad data.
	 */
	public void destroy() {
		if (player != null) {
			player.release();
		}
		// The player is cleared before cleanUp, so the label refresh inside it returns early.
		player = null;

		cleanUp();
		releaseSurfaces();

		// clean previous thumbnail;
		if (thumbnailView != null) {
			thumbnailView.setImageBitmap(null);
		}

		if (viewData != null) {
			viewData.setRenderer(null);
			viewData.setVideoFile(null);
		}
		thumbnail = null;
		// Removes this view's entry from the shared cache by viewId.
		adManager.removeAd(viewId);
	}

	/**
	 * Pauses playback and notifies the pause if it was playing.
	 */
	public void restartPlayback() {
		if (!isReady()) {
			return;
		}

		// Captured before pausing, so the pause event is sent only if playback was running.
		boolean isPlaying = isPlaying();
		// pauses playback.
		pausePlayer();
		if (!isCompanionEnabled()) {
			showPlayingState();
		}

		// notifies playback event, if playing.
		if (isPlaying) {
			sendSimpleEvent(1);

			if (analytics != null && !isCompanionEnabled() && !isLinearEnabled()) {
				analytics.onPause();
			}
		}
	}

	/**
	 * Starts or resumes video playback.<br> Do not call directly.
	 */
	public void startPlayback() {
		// Captured before any start, so the resume event fires only when playback was not already
		// running.
		boolean needINotify = !isPlaying();
		// isReady() requires a player, so getState() is only called on a non-null player. States 1
		// and -1 need a fresh setup with autoplay.
		boolean shouldRestart = isReady() && (player.getState() == 1
			|| player.getState() == -1);
		if (shouldRestart) {
			setupPlayer(true, new SetupCallback() {

				@Override
				public void onSuccess() {
					resumePlayer();
					showPausedState();

					if (needINotify) {
						sendSimpleEvent(2);
						if (analytics != null && !isCompanionEnabled() && !isLinearEnabled()) {
							analytics.onResume();
						}
					}

				}

				@Override
				public void onError(String message) {
					String text = "Failed setup player on start. Message = " + message;
					AdInfo adInfo = createError(1101, text);
					AdLog.debugWithTag(LOG_TAG, adInfo.toString());
					reportError(adInfo);
				}

			});
			return;
		}
		if (!isReady()) {
			return;
		}

		resumePlayer();
		showPausedState();

		if (needINotify) {
			sendSimpleEvent(2);
			if (analytics != null && !isCompanionEnabled() && !isLinearEnabled()) {
				analytics.onResume();
			}
		}
	}

	public String getAppId() {
		return this.appId;
	}

	public String getViewId() {
		return this.viewId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	protected interface UiTask {

		void execute();

	}

	protected interface SetupCallback {

		void onSuccess();

		void onError(String message);

	}

	// endregion

}
