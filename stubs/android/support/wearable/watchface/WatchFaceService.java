// Stands in for the wearable support library's WatchFaceService (com.google.android.support:wearable,
// not served): the engine members the project's watch faces use.
package android.support.wearable.watchface;

import android.service.wallpaper.WallpaperService;

public abstract class WatchFaceService extends WallpaperService {

    public class Engine extends WallpaperService.Engine {

        /** Called once a minute (and in ambient mode) so the face can show the new time. */
        public void onTimeTick() {
        }
    }
}
