// Stands in for the wearable support library's WatchFaceService (com.google.android.support:wearable,
// not served): the engine factory and the engine members the project's watch faces use.
package android.support.wearable.watchface;

import android.service.wallpaper.WallpaperService;

public abstract class WatchFaceService extends WallpaperService {

    /** The engine factory (named b() in the library build the project was written against). */
    public abstract Engine b();

    public class Engine extends WallpaperService.Engine {

        /** Called once a minute (and in ambient mode) so the face can show the new time. */
        public void onTimeTick() {
        }
    }
}
