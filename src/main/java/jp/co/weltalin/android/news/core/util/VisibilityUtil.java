package jp.co.weltalin.android.news.core.util;

import android.app.Activity;
import android.view.View;

/** Shows one of two views of a screen and hides the other. */
public class VisibilityUtil {
    private VisibilityUtil() {
    }

    /** With show true the first view is shown and the second hidden, else the other way; a view the screen lacks is skipped. */
    public static void toggle(boolean show, Activity activity, int firstId, int secondId) {
        View first = activity.findViewById(firstId);
        View second = activity.findViewById(secondId);
        if (first != null) {
            first.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (second != null) {
            second.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }
}
