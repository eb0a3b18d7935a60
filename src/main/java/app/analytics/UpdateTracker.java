/*
 * Sends an update analytics event with no parameters through CustomLogBuilder each time
 * trackUpdate is called.
 */
package app.analytics;

import android.content.Context;

import java.util.HashMap;

import app.logging.CustomLogBuilder;

public class UpdateTracker {

    public static void trackUpdate(Context context) {
        new CustomLogBuilder("YOUR_LOG_SPACE_ID")
                .sendEvent("update", new HashMap<>());
    }

}
