/*
 * Sends a login_ok analytics event through CustomLogBuilder, carrying the caller's ref value as
 * its only parameter.
 */
package app.analytics;

import android.content.Context;

import java.util.HashMap;

import app.logging.CustomLogBuilder;

public class LoginTracker {


    public static void trackLoginOk(Context context, String ref) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ref", ref);
        new CustomLogBuilder("YOUR_LOG_SPACE_ID").sendEvent("login_ok", params);
    }

}
