/*
 * A LinearLayout that reports orientation changes to one optional listener, passing true for
 * portrait and false for landscape.
 */
package jp.co.weltalin.yconnect.sso;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutWithListener extends LinearLayout {

    /**
     * The only constructor is the (Context, AttributeSet) form used when the view is inflated from
     * an XML layout.
     */
    public LinearLayoutWithListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private RotateListener rotateListener;

    public interface RotateListener {
        void onOrientationChanged(boolean isPortrait);
    }

    public void clearRotateListener() {
        this.rotateListener = null;
    }

    public void setRotateListener(RotateListener listener) {
        this.rotateListener = listener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Without a listener, the change still reaches the superclass first and is then ignored.
        if (rotateListener == null) {
            return;
        }

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                rotateListener.onOrientationChanged(false);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                rotateListener.onOrientationChanged(true);
                break;
            // Any other orientation, such as undefined, is ignored rather than reported.
            default:
                break;
        }
    }
}
