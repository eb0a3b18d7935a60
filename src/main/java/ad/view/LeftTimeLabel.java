/*
 * Time label placed at the parent's left edge and centered vertically; it passes true to
 * TimeLabel, so it shows the playback position rather than the duration.
 */
package ad.view;

import android.content.Context;
import android.content.res.Resources;
import android.widget.RelativeLayout;

import jp.co.weltalin.android.videoads.R;

public class LeftTimeLabel extends TimeLabel {

	private int index = 0;

	public LeftTimeLabel(Context context) {
		super(context, true);
	}

	@Override
	public void applyLayout() {
		Resources r = getResources();
		int paddingLeft = (int) r.getDimension(R.dimen.f);
		int paddingRight = (int) r.getDimension(R.dimen.g);

		LayoutParams params = LayoutParamsFactory.createWrapLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		// The two dimensions act as outer margins on the left and right, not as inner padding.
		params.setMargins(paddingLeft, 0, paddingRight, 0);
		setLayoutParams(params);
	}
}
