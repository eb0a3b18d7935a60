/*
 * Video surface view that sizes itself from an aspect ratio and can carry a held SurfaceTexture
 * across a detach and reattach. When it is reattached with a held texture that differs from its
 * current one, it installs that texture and then tells the attachment listener; each detach also
 * tells the listener, if one is set. The orientation type decides which dimension is derived from
 * the other.
 */
package ad.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import jp.co.weltalin.android.videoads.util.AspectRatio;

public class VideoTextureView extends TextureView {

	public interface AttachmentListener {
		void onAttachedToWindow();

		void onDetachedFromWindow();
	}

	/**
	 * Texture to restore on the next attach; it is set from outside and cleared here if installing
	 * it fails.
	 */
	private SurfaceTexture holdingSurfaceTexture = null;
	private AttachmentListener attachmentListener = null;

	private Context context;
	private AspectRatio videoRatio = null;
	/**
	 * Only 1 is tested, which makes width follow height; the default -1 and any other value make
	 * height follow width.
	 */
	private int fullscreenOrientationType = -1;

	public VideoTextureView(Context context) {
		super(context);
		this.context = context;
		setKeepScreenOn(true);
		setScaleX(1);
	}

	/**
	 * Returns true only when it actually removed itself from a ViewGroup parent; with no parent,
	 * or a parent of another kind, nothing changes.
	 */
	public boolean detachFromParent() {

		final ViewParent parent = getParent();
		if (parent == null) {
			return false;
		}

		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(this);
			return true;
		}

		return false;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (null != holdingSurfaceTexture) {
			if (holdingSurfaceTexture != getSurfaceTexture()) {
				try {
					setSurfaceTexture(holdingSurfaceTexture);
				} catch (Exception e) {
					e.printStackTrace();
					// Dropped, so the view's own new texture reaches the player through
					// onSurfaceTextureAvailable, which also restarts playback tracking.
					holdingSurfaceTexture = null;
					return;
				}

				// The listener hears of the attach only when a different held texture was
				// installed without an error.
				final AttachmentListener listener = this.attachmentListener;

				if (listener == null) {
					return;
				}

				listener.onAttachedToWindow();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		final AttachmentListener listener = this.attachmentListener;
		if (listener == null) {
			return;
		}
		listener.onDetachedFromWindow();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A default AspectRatio is made lazily when none was set, so measuring never sees null.
		if (videoRatio == null) {
			videoRatio = new AspectRatio();
		}
		double ratio = 0;
		// type 1: width follows height, otherwise height follows width
		if (1 == fullscreenOrientationType) {
			ratio = videoRatio.getRatio(true);
			// If getRatio(true) returned 1.5, a height of 1080 would give an exact width of 1620.
			widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
					(int) (View.MeasureSpec.getSize(heightMeasureSpec) * ratio),
					View.MeasureSpec.EXACTLY);
		} else {
			ratio = videoRatio.getRatio(false);
			heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec
					.getSize(widthMeasureSpec) * ratio),
					View.MeasureSpec.EXACTLY);
		}
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public SurfaceTexture getHoldingSurfaceTexture() {
		return this.holdingSurfaceTexture;
	}

	public void setAttachmentListener(AttachmentListener listener) {
		attachmentListener = listener;
	}

	public void setFullscreenOrientationType(int type) {
		fullscreenOrientationType = type;
	}

	public void setHoldingSurfaceTexture(SurfaceTexture surfaceTexture) {
		this.holdingSurfaceTexture = surfaceTexture;
	}

	public void setVideoRatio(AspectRatio ratio) {
		videoRatio = ratio;
	}
}
