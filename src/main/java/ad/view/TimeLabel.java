/*
 * Base for the bar's time labels: it wraps one white, centered TextView and sets its text from
 * playback times, while subclasses supply the placement. The countdown flag chooses which time is
 * shown.
 */
package ad.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.weltalin.android.videoads.R;
import vast.VastUtils;

public abstract class TimeLabel extends RelativeLayout {

	private TextView label = null;

	private boolean countdown = false;

	public TimeLabel(Context context, boolean countdown) {
		super(context);
		this.countdown = countdown;
		label = new TextView(getContext());
	}

	/**
	 * Must run once before the label appears; until the first updateTime the label shows a
	 * placeholder.
	 */
	public void buildLabel() {
		label.setLayoutParams(LayoutParamsFactory.createWrapLayoutParams());
		label.setGravity(Gravity.CENTER);
		label.setText("--:--");
		label.setTextColor(Color.WHITE);
		label.setTextSize(getResources().getInteger(R.integer.e));
		addView(label);
	}

	public void updateTime(long position, long duration, boolean isSeeking) {
		String text = "";
		// With the flag set, the label shows the position, or the duration while seeking; without
		// the flag it always shows the duration.
		if (countdown) {
			text = isSeeking ? VastUtils.formatTime(duration) : VastUtils.formatTime(position);
		} else {
			text = VastUtils.formatTime(duration);
		}
		label.setText(text);
	}

	public abstract void applyLayout();

	public void setUiJsonData(UiJsonData ujd) {
		applyLayout();
	}

}
