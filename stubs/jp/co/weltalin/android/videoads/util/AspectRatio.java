// Stands in for the in-house video ad SDK (jp.co.weltalin.android.videoads), which is not published:
// a small working replacement with only the members the app calls.
package jp.co.weltalin.android.videoads.util;

/**
 * Width and height of a video. Without a size (or with a non-positive one) the ratio is 16:9 for
 * full-screen and 9:16 otherwise.
 */
public class AspectRatio {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Width over height when full, height over width otherwise (e.g. 1280x720 gives 1.78 and
     * 0.5625).
     */
    public double getRatio(boolean isFull) {
        if (width <= 0 || height <= 0) {
            return isFull ? 16.0 / 9.0 : 9.0 / 16.0;
        }
        return isFull ? (double) width / height : (double) height / width;
    }
}
