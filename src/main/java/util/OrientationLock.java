package util;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Keeps an activity in the orientation it has now.
 */
public final class OrientationLock {
    private OrientationLock() {
    }

    public static void lock(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }
}
