/*
 * Holds the double-viewing check settings: a URL, an on/off flag stored as 1 or 0, and an interval
 * in seconds. create builds them from raw strings and falls back to defaults, and empty gives the
 * disabled default.
 */
package jp.cyrerix.android.alphalibrary.player.beacon.entities;

import android.text.TextUtils;

import app.log.Logger2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DoubleViewingData implements Serializable {
    @SerializedName("url")
    public final String baseUrl;

    @SerializedName("flag")
    public final int enable;

    @SerializedName("interval")
    public final int intervalSec;

    private DoubleViewingData(final String baseUrl, final boolean enable, final int intervalSec) {
        this.baseUrl = baseUrl;
        this.enable = enable ? 1 : 0;
        this.intervalSec = intervalSec;
    }

    public static DoubleViewingData create(final String enabled, final String interval, final String baseUrl) {
        // If any of the three inputs is null or empty, the result is the disabled default with a
        // blank URL and a 10 second interval.
        if (TextUtils.isEmpty(enabled) || TextUtils.isEmpty(interval) || TextUtils.isEmpty(baseUrl)) {
            Logger2.logInfo("DoubleViewingData is invalid");
            return empty();
        }

        // Only the exact string "1" enables the check, so "true" or "01" leave it off.
        final boolean enable = "1".equals(enabled);
        int intervalSec = 10;
        try {
            final int tmp = Integer.parseInt(interval);
            // For example, "30" gives 30, while "0" or "-5" give 10; unparsable text such as "abc"
            // goes to the catch, which also leaves 10.
            intervalSec = tmp > 0 ? tmp : 10;
        } catch (NumberFormatException e) {
        }

        return new DoubleViewingData(baseUrl, enable, intervalSec);
    }

    public static DoubleViewingData empty() {
        return new DoubleViewingData("", false, 10);
    }

    public boolean getEnable() {
        return enable == 1;
    }
}
