// Stands in for the in-house video ad SDK (jp.co.weltalin.android.videoads), which is not published:
// a small working replacement with only the members the app calls.
package jp.co.weltalin.android.videoads.util;

import android.graphics.Rect;
import android.view.View;

/**
 * Measures how much of a view is visible on screen. Paddings (pixels) shrink the view's area
 * before the visible part is measured.
 */
public class VisibilityTracker {
    private final String key;
    private final View view;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int paddingLeft;

    public VisibilityTracker(String key, View view) {
        this.key = key;
        this.view = view;
    }

    public String getKey() {
        return key;
    }

    public void setPaddingTop(int value) {
        paddingTop = value;
    }

    public void setPaddingRight(int value) {
        paddingRight = value;
    }

    public void setPaddingBottom(int value) {
        paddingBottom = value;
    }

    public void setPaddingLeft(int value) {
        paddingLeft = value;
    }

    /** Visible area over total (padded) area, 0 to 1; 0 when the view is detached or hidden. */
    public float getVisibleRatio() {
        if (view == null || !view.isShown() || view.getWindowToken() == null) {
            return 0f;
        }
        int width = view.getWidth() - paddingLeft - paddingRight;
        int height = view.getHeight() - paddingTop - paddingBottom;
        if (width <= 0 || height <= 0) {
            return 0f;
        }
        Rect visible = new Rect();
        if (!view.getLocalVisibleRect(visible)) {
            return 0f;
        }
        if (!visible.intersect(paddingLeft, paddingTop, paddingLeft + width, paddingTop + height)) {
            return 0f;
        }
        return Math.min(1f, (float) visible.width() * visible.height() / ((float) width * height));
    }
}
