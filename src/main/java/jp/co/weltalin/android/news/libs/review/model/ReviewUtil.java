package jp.co.weltalin.android.news.libs.review.model;

import android.content.Context;

import appcontext.AppContextHolder;
import jp.co.weltalin.android.news.config.PreferenceNames;
import jp.co.weltalin.android.news.libs.tools.Preferences;

/**
 * Writes the review dialog's state in the review preferences that {@link ReviewUtilExt} reads:
 * shown count, stopped flag and the time before which the dialog is not shown again.
 */
public final class ReviewUtil {

    private ReviewUtil() {
    }

    private static Preferences prefs(Context context) {
        return new Preferences(context, PreferenceNames.getReviewPrefName());
    }

    /** Counts one more display of the dialog. */
    public static void countImpression() {
        Preferences prefs = prefs(AppContextHolder.getContext());
        prefs.putInt("review_count_impression", prefs.getInt("review_count_impression", 0) + 1);
    }

    /** The dialog is not shown again. */
    public static void stopReviewShow(Context context) {
        prefs(context).putBoolean("review_stop_show", true);
    }

    /** The dialog is not shown before {@code nextShowTime} (epoch millis). */
    public static void postponeReview(Context context, long nextShowTime) {
        prefs(context).putLong("review_later_show", nextShowTime);
    }
}
