/*
 * Date and time helpers for the app. They convert between Date and compact strings, build integer
 * day keys, compute day boundaries and day differences, and produce Japanese relative-time labels
 * for articles. Each formatter creates its own SimpleDateFormat per call, and most use the
 * device's default time zone. formatElapsedShort and formatElapsedLabel split a relative time into
 * a number and a suffix that callers combine.
 */
package jp.co.weltalin.android.news.libs.tools;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jp.co.weltalin.android.news.R;

/**
 * <h1>What</h1> Time utilities
 *
 *
 */
public class TimeUtil {

    /**
     * Format Date to string
     *
     * @param date date
     * @return string date
     */
    @NonNull
    public static String formatDateTime(Date date) {
        // A new SimpleDateFormat per call avoids sharing one across threads, since the class is
        // not thread-safe; the default locale and time zone apply.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss");
        return df.format(date);
    }

    @Nullable
    public static Date parseDateTime(String dateTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss");
        Date date = null;
        try {
            // Parsing is lenient by default, and unparseable text returns null rather than
            // throwing.
            date = df.parse(dateTime);
        } catch (ParseException e) {
            return null;
        }
        return date;
    }

    @Nullable
    public static Date parseDate(String dateTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        Date date = null;
        try {
            date = df.parse(dateTime);
        } catch (ParseException e) {
            return null;
        }
        return date;
    }

    @NonNull
    public static String formatDate(Date date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        return df.format(date);
    }

    /**
     * Both ends are first cut to local midnight, so the count is calendar days, not 24-hour spans:
     * 23:00 on one day to 01:00 the next gives 1. An end before the start gives a negative count.
     */
    public static int daysBetween(long startedAt, long endedAt) {
        long startMillis = startOfDay(startedAt);
        long endMillis = startOfDay(endedAt);

        return (int) ((endMillis - startMillis) / TimeUnit.DAYS.toMillis(1));
    }

    /**
     * Date candidate 文字列を生成する
     *
     * @param timeMillis time in milliseconds
     * @param format SimpleDateFormat 形式のフォーマット
     * @return 文字列（ 例：７月１２日（ 月） 12:55 ） 例：Date( format = "M月d日（E）H:mm" )
     */
    public static String formatTimeMillis(long timeMillis, String format) {
        Date date = new Date(timeMillis);
        SimpleDateFormat dateFormat = null;

        // Locale.JAPANESE makes an "E" pattern letter produce a Japanese weekday character.
        dateFormat = new SimpleDateFormat(format, Locale.JAPANESE);

        String strDate = dateFormat.format(date);
        return strDate;
    }

    /**
     * Date candidate 文字列を生成する
     *
     * @param timeSec time in seconds
     * @param format SimpleDateFormat 形式のフォーマット
     * @return 文字列（ 例：７月１２日（ 月） 12:55 ） 例：Date( format = "M月d日（E）H:mm" )
     */
    public static String formatTimeSeconds(long timeSec, String format) {
        // Converts seconds to milliseconds before formatting; otherwise identical to
        // formatTimeMillis.
        Date date = new Date(timeSec * 1000);
        SimpleDateFormat dateFormat = null;

        dateFormat = new SimpleDateFormat(format, Locale.JAPANESE);

        String strDate = dateFormat.format(date);
        return strDate;
    }

    /**
     * Packs the local date into an int as year*10000 + month*100 + day, so month 7 and day 5
     * contribute 705 and keys sort numerically in calendar order.
     */
    public static final int getTodayKey() {
        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        return year * 10000 + month * 100 + day;
    }

    public static final int getDateKey(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        return year * 10000 + month * 100 + day;
    }

    public static final String getCurrentTimeFormatted(String format) {
        final SimpleDateFormat sdf = new SimpleDateFormat(format);
        final Date date = new Date();
        return sdf.format(date);
    }

    public static int getDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so this returns 0 for Sunday through 6 for
        // Saturday.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 記事がどのぐらい前に配信されたかという状態を表す文字列を返します。
     *
     * @param t1 現在時刻
     * @param t2 対象記事配信時刻
     * @return 表示用の文字列
     */
    public static String formatRelativeTime(long t1, long t2) {
        String ret;
        long diff = t1 - t2;
        // A non-positive or future publish time skips the relative labels and shows the full date
        // with year.
        if (t2 <= 0 || diff < 0) {
            Date date = new Date(t2);
            SimpleDateFormat format = new SimpleDateFormat("yyyy/M/d H:mm", Locale.JAPANESE);
            ret = format.format(date);
        } else if (diff < 1 * 60 * 1000) { // 1分未満
            ret = "たった今";
        } else if (diff < 1 * 60 * 60 * 1000) { // 1時間未満 -> XX分前
            long minutes = diff / (1 * 60 * 1000);
            ret = Integer.toString((int) minutes) + "分前";
        } else if (diff < 1 * 24 * 60 * 60 * 1000) { // 24時間未満 -> XX時間前
            long hours = diff / (1 * 60 * 60 * 1000);
            ret = Integer.toString((int) hours) + "時間前";
        } else if (diff < 7 * 24 * 60 * 60 * 1000) { // 7日未満 -> XX日前
            long days = diff / (1 * 24 * 60 * 60 * 1000);
            ret = Integer.toString((int) days) + "日前";
        } else { // 7日以上
            Calendar c1 = Calendar.getInstance();
            c1.setTimeInMillis(t2);
            Calendar c2 = Calendar.getInstance();
            c2.setTimeInMillis(t1);

            Date date = new Date(t2);

            // Past seven days, the year is shown only when the article's calendar year differs
            // from the current one.
            if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) { // 同年
                SimpleDateFormat format = new SimpleDateFormat("M/d(E) H:mm", Locale.JAPANESE);
                ret = format.format(date);
            } else { // 年が異なる
                SimpleDateFormat format = new SimpleDateFormat("yyyy/M/d(E) H:mm", Locale.JAPANESE);
                ret = format.format(date);
            }
        }

        return ret;
    }


    /**
     * True when timestamp is earlier than the parsed date, read as "yyyy-MM-dd'T'HH:mm:ss" in the
     * default time zone; unparseable text gives false.
     */
    public static Boolean isTimeBefore(String dateString, Long timestamp){
        SimpleDateFormat settingsUpdateDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.JAPAN);

        Date updateDate;
        try {
            updateDate = settingsUpdateDateFormat.parse(dateString);
        } catch (ParseException e) {
            return false;
        }

        Long updateDateTime = updateDate.getTime();

        Long diff = timestamp - updateDateTime;
        return diff < 0;
    }

    /**
     * Format elapsed milliseconds into a short relative time string:
     * - 0-59 min: minutes => "45"
     * - 1-23 hr: hours => "2"
     * - 1-2 days: days => "2" (max "3" shown for >= 3 days)
     */
    public static String formatElapsedShort(long elapsedMillis) {
        String value;
        // Returns only the number, with integer division: 90 minutes gives "1", 2.5 days gives
        // "2", and anything from 3 days on is capped at "3". Under one minute gives "0", while
        // formatElapsedLabel gives "たった今" for the same input.
        if (elapsedMillis < 60L * 60L * 1000L) {
            long minutes = elapsedMillis / (60L * 1000L);
            value = Integer.toString((int) minutes);
        } else if (elapsedMillis < 24L * 60L * 60L * 1000L) {
            long hours = elapsedMillis / (60L * 60L * 1000L);
            value = Integer.toString((int) hours);
        } else if (elapsedMillis < 3L * 24L * 60L * 60L * 1000L) {
            long days = elapsedMillis / (24L * 60L * 60L * 1000L);
            value = Integer.toString((int) days);
        } else {
            value = "3";
        }
        return value;
    }

    public static String formatElapsedLabel(long elapsedMillis) {
        // Suffix matching formatElapsedShort's buckets; the last bucket reads "3日以上前" when joined
        // to the capped "3".
        if (elapsedMillis < 60L * 1000L) {
            return "たった今";
        } else if (elapsedMillis < 60L * 60L * 1000L) {
            return "分前";
        } else if (elapsedMillis < 24L * 60L * 60L * 1000L) {
            return "時間前";
        } else if (elapsedMillis < 3L * 24L * 60L * 60L * 1000L) {
            return "日前";
        } else {
            return "日以上前";
        }
    }

    /**
     * Local midnight in the default time zone; daysBetween relies on this to compare calendar
     * days.
     */
    public static long startOfDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    /**
     * Last millisecond of the same local day, the inclusive upper bound paired with startOfDay.
     */
    public static long endOfDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);

        return calendar.getTimeInMillis();
    }

    public static String formatTimeShort(long timeMillis) {
        return formatTimeMillis(timeMillis, "M/d(E) H:mm");
    }

    public static String formatTimeSecondsShort(long timeSec) {
        return formatTimeSeconds(timeSec, "M/d(E) H:mm");
    }

    /**
     * Expects Calendar.DAY_OF_WEEK values 1 to 7, not the 0-based result of getDayOfWeek; any
     * other value returns an empty string.
     */
    public static String getWeekdayName(Context context, int dayOfWeek) {
        int resId;
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                resId = R.string.local_sunday;
                break;
            case Calendar.MONDAY:
                resId = R.string.local_monday;
                break;
            case Calendar.TUESDAY:
                resId = R.string.local_tuesday;
                break;
            case Calendar.WEDNESDAY:
                resId = R.string.local_wednesday;
                break;
            case Calendar.THURSDAY:
                resId = R.string.local_thursday;
                break;
            case Calendar.FRIDAY:
                resId = R.string.local_friday;
                break;
            case Calendar.SATURDAY:
                resId = R.string.local_saturday;
                break;
            default:
                return "";
        }
        return context.getResources().getString(resId);
    }
}
