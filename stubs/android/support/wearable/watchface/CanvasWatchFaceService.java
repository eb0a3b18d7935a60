// Stands in for the wearable support library's CanvasWatchFaceService (com.google.android.support:wearable,
// not served): an engine that draws each frame onto a Canvas of the watch face's surface.
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;

public abstract class CanvasWatchFaceService extends WatchFaceService {

    public class Engine extends WatchFaceService.Engine {

        /** Draws one frame; bounds is the face's whole surface. */
        public void onDraw(Canvas canvas, Rect bounds) {
        }

        /** Draws a new frame now, when the surface can be drawn on. */
        public void invalidate() {
            SurfaceHolder holder = getSurfaceHolder();
            if (holder == null || holder.getSurface() == null || !holder.getSurface().isValid()) {
                return;
            }
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    onDraw(canvas, holder.getSurfaceFrame());
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
}
