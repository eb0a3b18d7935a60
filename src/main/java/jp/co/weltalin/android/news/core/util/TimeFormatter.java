package jp.co.weltalin.android.news.core.util;

import android.content.Context;
import android.text.format.DateFormat;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.core.feed.logic.FeedLoadStore;

/** Texts of times shown on the legacy screens. */
public class TimeFormatter {
    private TimeFormatter() {
    }

    /** "Updated" with the date and time of the feed's last good load; empty before any load. */
    public static String getLatestUpdateText(Context context) {
        long time = new FeedLoadStore(context).getLastLoadTime();
        if (time == 0L) {
            return "";
        }
        return context.getString(R.string.top_latest_update, DateFormat.format("M/d kk:mm", time));
    }
}
