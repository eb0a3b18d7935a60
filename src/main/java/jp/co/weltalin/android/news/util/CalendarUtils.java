package jp.co.weltalin.android.news.util;

import java.util.Calendar;
import java.util.Locale;

/** Calendars for the app's schedules. */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    /** A new calendar at the current time, with the app's (Japanese) week and era rules. */
    public static Calendar getCalendar() {
        return Calendar.getInstance(Locale.JAPAN);
    }
}
