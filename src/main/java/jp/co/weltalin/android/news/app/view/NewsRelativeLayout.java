/*
 * A RelativeLayout that, only on API 15 devices, ignores requests to become pressed while its
 * parent view is already pressed; on other versions, and for unpress requests, it behaves as
 * usual.
 */
package jp.co.weltalin.android.news.app.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class NewsRelativeLayout extends RelativeLayout {
	public NewsRelativeLayout(Context context) {
		super(context);
	}

	public NewsRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewsRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    // API 15の端末では、親Viewが押下状態のときは押下状態にしない
    @Override
    public void setPressed(final boolean pressed) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
            && pressed
            && (getParent() instanceof View)
            && ((View) getParent()).isPressed()) {
            // Returning skips the super call, so the pressed state and the drawable state it
            // drives stay unchanged.
            return;
        }
        super.setPressed(pressed);
    }
}
