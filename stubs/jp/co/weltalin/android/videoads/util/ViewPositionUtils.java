// Stands in for the in-house video ad SDK (jp.co.weltalin.android.videoads), which is not published:
// a small working replacement with only the members the app calls.
package jp.co.weltalin.android.videoads.util;

import android.view.View;

/** Where a view sits against a horizontal viewport. */
public final class ViewPositionUtils {

    private ViewPositionUtils() {
    }

    /**
     * Distance in pixels between the centre of the view (on screen) and the centre of the viewport
     * [x, x + width); -1 when the view is not laid out or lies wholly outside the viewport.
     */
    public static int getViewOffset(View view, int x, int width) {
        if (view == null || width <= 0 || view.getWidth() <= 0) {
            return -1;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int right = left + view.getWidth();
        if (right <= x || left >= x + width) {
            return -1;
        }
        return Math.abs((left + right) / 2 - (x + width / 2));
    }
}
