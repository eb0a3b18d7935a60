/*
 * Looks up the window manager's default display and fills a new Point with its width (x) and
 * height (y) in pixels.
 */
package jp.co.weltalin.android.news.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** The default display's size in pixels. */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }
}
