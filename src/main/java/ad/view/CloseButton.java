/*
 * A close control: a fixed-size square pinned to the parent's top-left corner, with an icon
 * centered inside it and the click listener set on the square itself.
 */
package ad.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.co.weltalin.android.videoads.R;

public class CloseButton extends RelativeLayout {

	ImageView icon;

	public CloseButton(Context context) {
		super(context);
	}

	/**
	 * Builds a new icon on each call and adds it, so call once; the listener goes on this
	 * container, so a tap anywhere in the square counts, not only on the icon.
	 */
	public void setup(View.OnClickListener listener) {
		icon = new ImageView(getContext());
		icon.setLayoutParams(LayoutParamsFactory.createWrapLayoutParams());
		icon.setImageResource(R.drawable.e);
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		icon.setAdjustViewBounds(true);
		LayoutParams params = (LayoutParams) icon.getLayoutParams();
		params.addRule(CENTER_IN_PARENT);
		icon.setLayoutParams(params);
		setOnClickListener(listener);
		addView(icon);
	}

	public void applyLayout() {

		int closeButtonSize = (int) getResources().getDimension(R.dimen.e);
		LayoutParams params = new RelativeLayout.LayoutParams(
				closeButtonSize, closeButtonSize);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.setMargins(0, 0, 0, 0);
		setLayoutParams(params);
	}

	/**
	 * Ignores its argument and only reapplies the fixed top-left layout.
	 */
	public void setUiJsonData(UiJsonData ujd) {
		applyLayout();
	}
}
