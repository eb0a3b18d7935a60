/*
 * Shared constants and helpers: OS and SDK identifiers read once at class load, a session id
 * generator, and logging gated by TrackerImpl's debug level.
 */
package analytics2;

import android.os.Build;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

class Util {
    final static List<String> allowedKeys = Arrays.asList(

            "content_id", "id_type", "mtestid", "ss_join_id", "ss_join_id_type",
            "element_id", "view_type"
    );


    static final String osVersion = Build.VERSION.RELEASE;


    static final String sdkName = jp.co.weltalin.android.yas.core.CoreLogger.getInstance().getSdkName();


    static final String sdkVersion = jp.co.weltalin.android.yas.core.CoreLogger.getInstance().getSdkVersion();


    /**
     * Falls back to the current time in milliseconds, as a string, if UUID generation throws.
     */
    static String generateUuid() {
        String uuid;
        try {
            uuid = UUID.randomUUID().toString();
        } catch (Exception e) {
            uuid = Long.toString(System.currentTimeMillis());
        }
        return uuid;
    }

    /**
     * Prints the stack trace only at debug level 20 or higher.
     */
    static void logError(Throwable e) {

        if (TrackerImpl.getDebugLevel() >= 20)
            e.printStackTrace();
    }

    static void logInfo(String msg) {
        TrackerImpl.getDebugLevel();
    }

    static void logVerbose(String msg){
        TrackerImpl.getDebugLevel();
    }
}
