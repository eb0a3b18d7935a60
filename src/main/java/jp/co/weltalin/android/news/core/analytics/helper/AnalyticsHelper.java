package jp.co.weltalin.android.news.core.analytics.helper;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

import app.logging.CustomLogBuilder;

/**
 * The top screen's logs: its page view, the action bar's clicks and the view of the category tabs.
 * Each click link and the tab view are logged once until the logger is reset (each resume).
 */
public class AnalyticsHelper {
    private final CustomLogBuilder builder = new CustomLogBuilder("YOUR_HIERARCHY_ID");
    private final ActionBarLogger actionBarLogger = new ActionBarLogger();
    private final TabLogger tabLogger = new TabLogger();

    public AnalyticsHelper(Activity activity) {
    }

    /** Sends the page view, which also lets the clicks after it be sent. */
    public void start() {
        builder.initDefaults().setPageType("top");
        builder.sendViewAsync();
    }

    public ActionBarLogger getActionBarLogger() {
        return actionBarLogger;
    }

    public TabLogger getTabLogger() {
        return tabLogger;
    }

    public class ActionBarLogger {
        private final Set<String> logged = new HashSet<>();

        public void logClick(String link) {
            if (logged.add(link)) {
                builder.sendClick("actionbar", link);
            }
        }

        public void reset() {
            logged.clear();
        }
    }

    public class TabLogger {
        private boolean shown = false;

        public void logShown() {
            if (!shown) {
                shown = true;
                builder.sendClick("tab", "shown");
            }
        }

        public void reset() {
            shown = false;
        }
    }
}
