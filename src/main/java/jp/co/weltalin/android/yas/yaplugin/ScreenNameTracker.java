/*
 * Reports a screen view to each logger that has screen-view logging on. It skips screens on the
 * excluded list and screens equal to the previous call's raw screen name.
 */
package jp.co.weltalin.android.yas.yaplugin;

import java.util.Map;
import java.util.regex.Pattern;

class ScreenNameTracker {
    static String lastScreenName = null;

    static void setScreenName(String screenName) {
        Map<Logger, AutoLogging> loggers = LoggerFactory.getLoggers();
        for (Map.Entry<Logger, AutoLogging> entry : loggers.entrySet()) {
            if (entry.getValue().getScreenView() && LoggerFactory.getExcludedScreens().indexOf(screenName) < 0) {
                String name = screenName;
                Map<String, String> screenNames = LoggerFactory.getScreenNames();
                if (screenNames.get(screenName) != null) {
                    name = screenNames.get(screenName);
                } else {
                    // With no mapping, the last dot-separated part is used, e.g.
                    // com.example.MainActivity gives MainActivity; a name with no dot is kept
                    // whole.
                    String[] pp = screenName.split(Pattern.quote("."), 0);
                    if (pp.length > 0) {
                        name = pp[pp.length - 1];
                    }
                }
                // Compared on the raw screen name, not the mapped one.
                if (!screenName.equals(lastScreenName)) {
                    entry.getKey().setSessionId(name);
                    entry.getKey().sendDefaultScreenView();
                }
            }
        }
        // Recorded after every call, including calls for excluded screens and calls made when no
        // logger is configured.
        lastScreenName = screenName;
    }
}
