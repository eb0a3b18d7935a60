package jp.co.weltalin.android.news.v2.domain

import java.util.Calendar
import kotlin.random.Random

/**
 * First trigger times of the local-notification alarms that [LocalNotificationScheduler] registers.
 *
 * Each time is the next future occurrence of a fixed slot, with a random minute inside the slot's
 * hour so that devices do not all wake (and, for the timeline digest, load articles) at the same
 * moment. The scheduler stores the result, so the minute chosen stays fixed until the alarm is
 * registered again.
 */
object ReservationTimes {
    /** Weekly reading report: Sunday, 20:00 to 20:59. */
    private const val MY_DAY_OF_WEEK = Calendar.SUNDAY
    private const val MY_HOUR = 20

    /** Daily timeline digest: 7:00 to 7:59. */
    private const val TIMELINE_HOUR = 7

    /**
     * 週次のマイ通知を最初に鳴らす時刻 (UnixTime ミリ秒)
     */
    fun reservationTimeMillisMy(now: Long = System.currentTimeMillis(), random: Random = Random.Default): Long {
        val calendar = slot(now, MY_HOUR, random)
        calendar.set(Calendar.DAY_OF_WEEK, MY_DAY_OF_WEEK)
        // Calendar keeps the week of `now`, so a slot already past moves to the next week.
        while (calendar.timeInMillis <= now) {
            calendar.add(Calendar.WEEK_OF_YEAR, 1)
        }
        return calendar.timeInMillis
    }

    /**
     * 毎日のタイムライン通知を最初に鳴らす時刻 (UnixTime ミリ秒)
     */
    fun reservationTimeMillisTimeline(now: Long = System.currentTimeMillis(), random: Random = Random.Default): Long {
        val calendar = slot(now, TIMELINE_HOUR, random)
        if (calendar.timeInMillis <= now) {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return calendar.timeInMillis
    }

    private fun slot(now: Long, hour: Int, random: Random): Calendar = Calendar.getInstance().apply {
        timeInMillis = now
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, random.nextInt(60))
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
}
