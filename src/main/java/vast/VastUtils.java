package vast;

import android.text.TextUtils;
import android.util.Pair;

import java.util.List;
import java.util.Locale;

/**
 * Values the ad views read from VAST data, and time formatting. Texts the VAST standard does not
 * define (description, button and close labels, auto play) come from the ad's Extensions.
 */
public final class VastUtils {

    private VastUtils() {
    }

    /**
     * "HH:MM:SS" or "HH:MM:SS.mmm" paired with its length in milliseconds, e.g. "00:00:30.5"
     * gives 30500; -1 when the text is not such a time.
     */
    public static Pair<String, Long> parseDuration(String text) {
        long ms = -1L;
        String[] parts = text == null ? new String[0] : text.trim().split(":");
        if (parts.length == 3) {
            try {
                long hours = Long.parseLong(parts[0]);
                long minutes = Long.parseLong(parts[1]);
                double seconds = Double.parseDouble(parts[2]);
                if (hours >= 0 && minutes >= 0 && minutes < 60 && seconds >= 0 && seconds < 60) {
                    ms = (hours * 3600 + minutes * 60) * 1000 + Math.round(seconds * 1000);
                }
            } catch (NumberFormatException ignored) {
                // not a time: stays -1
            }
        }
        return new Pair<>(text, ms);
    }

    /** Remaining-time label "m:ss" (seconds rounded down), e.g. 30500 gives "0:30"; empty when negative. */
    public static String formatDuration(long ms) {
        if (ms < 0) {
            return "";
        }
        long seconds = ms / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** Clock label "mm:ss", e.g. 65000 gives "01:05"; negative times show as "00:00". */
    public static String formatTime(long ms) {
        long seconds = Math.max(0L, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The linear creative's ClickThrough URL, empty when absent. */
    public static String getLandingPageUrl(VastData data) {
        return first(data, "ClickThrough");
    }

    /** The landing page URL: the ad's LpUrl extension, else its ClickThrough. */
    public static String getLpUrl(VastData data) {
        String url = first(data, "LpUrl");
        return TextUtils.isEmpty(url) ? getLandingPageUrl(data) : url;
    }

    /** The Description extension text, empty unless there is exactly one. */
    public static String getDescription(VastData data) {
        if (data == null) {
            return "";
        }
        List<String> values = data.getElementValues(data.getAdId(), "Description");
        return values.size() == 1 ? values.get(0) : "";
    }

    /** The first Description text, else the AdTitle; empty when neither is there. */
    public static String extractDescription(VastData data) {
        String text = first(data, "Description");
        return TextUtils.isEmpty(text) ? first(data, "AdTitle") : text;
    }

    public static String getCallToAction(VastData data) {
        return first(data, "CallToAction");
    }

    public static String getButtonText(VastData data) {
        return first(data, "ButtonText");
    }

    public static String getCloseLabel(VastData data) {
        return first(data, "CloseLabel");
    }

    /** The AutoPlay extension as a number, 0 when absent or not a number. */
    public static int getAutoPlay(VastData data) {
        return toInt(first(data, "AutoPlay"));
    }

    /** Width of the first mp4 media file, 0 when unknown. */
    public static int getWidth(VastData data) {
        return mediaAttribute(data, "width");
    }

    /** Height of the first mp4 media file, 0 when unknown. */
    public static int getHeight(VastData data) {
        return mediaAttribute(data, "height");
    }

    private static int mediaAttribute(VastData data, String name) {
        if (data == null) {
            return 0;
        }
        List<VastData.MediaFile> files = data.findMediaFiles(data.getRoot(), "MediaFile", "video/mp4");
        return files.isEmpty() ? 0 : toInt(files.get(0).getAttributes().get(name));
    }

    private static String first(VastData data, String name) {
        if (data == null) {
            return "";
        }
        for (String value : data.getElementValues(data.getAdId(), name)) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    private static int toInt(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
