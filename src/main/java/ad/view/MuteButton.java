/*
 * Mute control: a container with a centered, fixed-size icon whose image follows the isMute flag.
 * One of two setup methods adds the icon and listener, then one of two layout methods places the
 * container left of an anchor view or at the parent's bottom-right. Nothing here flips the flag on
 * click; setIsMute is the only way to change the flag and the image.
 */
package ad.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.co.weltalin.android.videoads.R;
import jp.co.weltalin.android.videoads.util.ViewUtils;

public class MuteButton extends RelativeLayout {

	// ミュート選択状態
	private boolean isMute = false;
	private int anchorId = 0;
	/**
	 * Created in a field initializer, which runs after super(context), so getContext() is already
	 * valid here.
	 */
	private ImageView icon = new ImageView(getContext());

	public MuteButton(Context context) {
		super(context);
	}

	// ミュートのアイコン更新
	private void updateIcon() {
		if (isMute) {
			icon.setImageResource(R.drawable.m);
		} else {
			icon.setImageResource(R.drawable.n);
		}
	}

	/**
	 * Same as setupCentered but also stores the anchor id that layoutLeftOfAnchor uses; call only
	 * one setup method and only once, because adding the same icon a second time throws.
	 */
	public void setupWithAnchor(int anchorId, View.OnClickListener listener) {

		this.anchorId = anchorId;

		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		icon.setAdjustViewBounds(true);

		int iconSize = (int) getResources().getDimension(R.dimen.Q);
		LayoutParams buttonParams = new RelativeLayout.LayoutParams(iconSize,
				iconSize);
		buttonParams.addRule(CENTER_IN_PARENT);
		icon.setLayoutParams(buttonParams);

		addView(icon);
		setOnClickListener(listener);
	}

	public void setupCentered(View.OnClickListener listener) {

		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		icon.setAdjustViewBounds(true);

		int iconSize = (int) getResources().getDimension(R.dimen.Q);
		LayoutParams buttonParams = new RelativeLayout.LayoutParams(iconSize,
				iconSize);
		buttonParams.addRule(CENTER_IN_PARENT);
		icon.setLayoutParams(buttonParams);

		addView(icon);
		setOnClickListener(listener);
	}

	/**
	 * Fixed square size, aligned to the parent's bottom with a bottom margin, just left of the
	 * anchor view.
	 */
	public void layoutLeftOfAnchor() {
		int iconSize = (int) getResources().getDimension(R.dimen.O);
		int bottomMarginSize = (int) getResources().getDimension(R.dimen.P);

		LayoutParams params = new RelativeLayout.LayoutParams(iconSize,
				iconSize);
		params.addRule(RelativeLayout.LEFT_OF, this.anchorId);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.setMargins(0, 0, 0, bottomMarginSize);
		setLayoutParams(params);
		setBackground(ViewUtils.getDrawable(getContext(),
				R.drawable.E));
	}

	public void layoutBottomRight() {
		int iconSize = (int) getResources().getDimension(R.dimen.O);
		int bottomMarginSize = (int) getResources()
				.getDimension(R.dimen.d0);
		int rightMarginSize = (int) getResources().getDimension(R.dimen.e0);

		LayoutParams params = new RelativeLayout.LayoutParams(iconSize,
				iconSize);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.setMargins(0, 0, rightMarginSize, bottomMarginSize);
		setLayoutParams(params);
		setBackground(ViewUtils.getDrawable(getContext(),
				R.drawable.p));
	}

	/**
	 * The only path that sets the icon's image, so the icon shows nothing until this is first
	 * called.
	 */
	public void setIsMute(boolean isMute) {
		this.isMute = isMute;
		updateIcon();
	}

	public boolean getIsMute() {
		return isMute;
	}

	public void setUiJsonData(UiJsonData ujd) {
		layoutLeftOfAnchor();
	}
}
