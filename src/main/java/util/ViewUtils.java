package util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Layout helpers for views inside a LinearLayout or other margin-aware parent.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * Puts inset pixels of space below the view.
     */
    public static void setInset(View view, int inset) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = inset;
            view.setLayoutParams(params);
        }
    }
}
