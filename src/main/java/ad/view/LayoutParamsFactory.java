/*
 * Hands out a new wrap-content RelativeLayout params object on each call, so each caller can add
 * its own rules without touching another view's.
 */
package ad.view;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

public final class LayoutParamsFactory {

	public static RelativeLayout.LayoutParams createWrapLayoutParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		return params;
	}
}
