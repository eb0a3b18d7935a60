package jp.co.weltalin.android.news.ui;

import android.support.wearable.watchface.CanvasWatchFaceService;

/**
 * A news watch face: the time with the latest topics the phone sent. Each face builds its own
 * engine and says how far in from the edge (base size) and how large (scale) its clock is drawn.
 */
public abstract class BaseWatchFaceService extends CanvasWatchFaceService {

    public abstract BaseWatchFaceEngine createEngine();

    /** Inset of the drawing from the face's edge, in pixels. */
    protected abstract int getBaseSize();

    /** Size of the clock relative to the face's inner width. */
    protected abstract float getScale();
}
