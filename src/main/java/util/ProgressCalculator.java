package util;

import java.util.Locale;

/** Play times for the player's labels. */
public final class ProgressCalculator {
    private ProgressCalculator() {
    }

    /** Milliseconds as m:ss, or h:mm:ss from an hour on; negative times count as 0. */
    public static String formatTime(int timeMs) {
        int seconds = Math.max(timeMs, 0) / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
