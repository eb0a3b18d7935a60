package orientation;

import android.content.pm.ActivityInfo;

/**
 * Screen orientation of the full-screen ad screen for a video ad's type.
 */
public final class OrientationHelper {
    private OrientationHelper() {
    }

    /**
     * Type 1 (a landscape video) opens in landscape and type 2 (a portrait video) in portrait; any
     * other type (square, end-card or unknown) follows the device.
     */
    public static int getOrientation(int videoType) {
        switch (videoType) {
            case 1:
                return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            case 2:
                return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            default:
                return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }
}
