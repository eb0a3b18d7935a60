/*
 * Time label placed at the parent's right edge and centered vertically; it passes false to
 * TimeLabel, so it always shows the duration.
 */
package ad.view;

import android.content.Context;
import android.content.res.Resources;
import android.widget.RelativeLayout;

import jp.co.weltalin.android.videoads.R;

public class RightTimeLabel extends TimeLabel {

	public RightTimeLabel(Context context) {
		super(context, false);
		
	}
	
	@Override
	public void applyLayout() {
		Resources r = getResources();
		int paddingLeft = (int) r.getDimension(R.dimen.t);
		int paddingRight = (int) r.getDimension(R.dimen.u);
		LayoutParams params = LayoutParamsFactory.createWrapLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		// The two dimensions become the left and right outer margins.
		params.setMargins(paddingLeft, 0, paddingRight, 0);
		setLayoutParams(params);
	}
}
