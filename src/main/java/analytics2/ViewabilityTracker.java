/*
 * Holds the visibility state of one tracked view. updateRects computes how much of the root area
 * the view covers and how far it has been scrolled through. onTick and onHidden turn those
 * readings into start times, hidden times and half-visible durations.
 */
package analytics2;

import android.graphics.Rect;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

class ViewabilityTracker {

    boolean dirty = false;

    private Rect viewRect;
    private Rect rootRect;

    boolean attached = false;
    private boolean halfVisible = false;
    private String pageId = "";

    long viewStartTime = 0;
    long hiddenTime = 0;

    private long halfVisibleStartTime = 0;

    int visibleMillis = 0;
    int visiblePercent = -1;

    Map<String, Object> extras = new HashMap<>();

    private int minTop = -1;

    private int maxBottom = -1;

    int scrollPercent = -1;

    boolean fullScreen = false;

    boolean scrolled = false;

    boolean clicked = false;

    boolean closed = false;

    /**
     * Each period with visiblePercent at 50 or more adds to visibleMillis. For example, crossing
     * 50 at 1000 and dropping below at 3500 adds 2500. The compound assignment narrows the long
     * difference to int.
     */
    void onTick(long ts) {
        if (hiddenTime != 0 && this.visiblePercent >= 0)
            hiddenTime = 0;
        if (!attached && this.visiblePercent >= 0)
            viewStartTime = ts;
        if (attached && this.visiblePercent < 0)
            hiddenTime = ts;
        if (!halfVisible && this.visiblePercent >= 50) {
            halfVisibleStartTime = ts;
            halfVisible = true;
        }
        if (halfVisible && halfVisibleStartTime != 0 && this.visiblePercent < 50) {
            this.visibleMillis += (ts - halfVisibleStartTime);
            halfVisibleStartTime = 0;
            halfVisible = false;
        }
        dirty = false;
    }

    /**
     * Rect.intersect clips the stored view rect in place to its visible part. visiblePercent is
     * that area over the root's area: 1080x960 on a 1080x1920 root gives 50. scrollPercent is the
     * span from the smallest top offset to the largest bottom offset seen, relative to the root
     * top, over the root height, capped at 100.
     */
    void updateRects(Rect viewRect, Rect rootRect) {
        if (viewRect == null || rootRect == null)
            return;

        this.viewRect = viewRect;
        this.rootRect = rootRect;

        if (this.viewRect.intersect(this.rootRect)) {
            float total = (float) this.rootRect.width() * this.rootRect.height();
            float viewable = (float) this.viewRect.width() * this.viewRect.height();
            visiblePercent = (int) (viewable / total * 100);
        } else {
            visiblePercent = -1;
        }

        if (this.minTop < 0 || this.viewRect.top - this.rootRect.top < this.minTop)
            this.minTop = this.viewRect.top - this.rootRect.top;

        if (this.maxBottom < 0 || this.maxBottom < this.viewRect.bottom - this.rootRect.top)
            this.maxBottom = this.viewRect.bottom - this.rootRect.top;

        float screenHeight = this.rootRect.height();
        float height = this.maxBottom - this.minTop;
        scrollPercent = (int) (height / screenHeight * 100);
        if (scrollPercent > 100)
            scrollPercent = 100;

        dirty = true;
    }

    /**
     * Ignored unless attached. An open half-visible period is closed here, so a later onTick
     * cannot count it again.
     */
    void onHidden(long ts) {
        if (!attached)
            return;
        if (halfVisibleStartTime != 0) {
            // 二重加算防止
            this.visibleMillis += (ts - halfVisibleStartTime);
            halfVisibleStartTime = 0;
            halfVisible = false;
        }
        hiddenTime = ts;
    }

    String getPageId() {
        return pageId;
    }

    /**
     * Null or empty ids are ignored, keeping the previous one.
     */
    void setPageId(String pageId) {
        if (!TextUtils.isEmpty(pageId))
            this.pageId = pageId;
    }

    void addExtras(Map<String, Object> key) {
        this.extras.putAll(key);
    }

    void setScrolled(boolean flag) {
        this.scrolled = flag;
    }

    void setFullScreen(boolean flag) {
        this.fullScreen = flag;
    }

    void setClosed(boolean flag) {
        this.closed = flag;
    }

    void setClicked(boolean flag) {
        this.clicked = flag;
    }

    void setAttached(boolean flag) {
        this.attached = flag;
    }
}
