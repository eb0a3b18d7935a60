package jp.co.weltalin.android.news.v2.domain

import java.util.Calendar

/**
 * First trigger times of the local notification alarms that LocalNotificationScheduler registers:
 * the weekly "my" report and the daily timeline notification. Each is the next occurrence, after
 * [now], of a fixed local time, so the alarm never starts in the past.
 */
object ReservationTimes {
    /** Weekly report: Sunday 20:00. */
    private const val MY_DAY_OF_WEEK = Calendar.SUNDAY
    private const val MY_HOUR = 20

    /** Daily timeline notification: 7:30. */
    private const val TIMELINE_HOUR = 7
    private const val TIMELINE_MINUTE = 30

    fun reservationTimeMillisMy(now: Long = System.currentTimeMillis()): Long {
        val time = atTimeOfDay(now, MY_HOUR, 0)
        time.set(Calendar.DAY_OF_WEEK, MY_DAY_OF_WEEK)
        // DAY_OF_WEEK moves within the current week, which may be in the past.
        while (time.timeInMillis <= now) {
            time.add(Calendar.WEEK_OF_YEAR, 1)
        }
        return time.timeInMillis
    }

    fun reservationTimeMillisTimeline(now: Long = System.currentTimeMillis()): Long {
        val time = atTimeOfDay(now, TIMELINE_HOUR, TIMELINE_MINUTE)
        if (time.timeInMillis <= now) {
            time.add(Calendar.DAY_OF_MONTH, 1)
        }
        return time.timeInMillis
    }

    private fun atTimeOfDay(now: Long, hour: Int, minute: Int): Calendar =
        Calendar.getInstance().apply {
            timeInMillis = now
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
}
