package news.ui.ext

import java.util.Calendar
import java.util.Date

/**
 * day에 day만큼 더함
 * return 시간 초 분 은 00으로
 */
fun Date.addDay(day: Int? = null): Date {
    // Midnight is taken in the device's default time zone.
    val tmpCalendar = Calendar.getInstance()
        .apply {
            time = this@addDay
            day?.let {
                // This adds days rather than setting them, so month and year roll over, e.g. Jan
                // 31 plus 1 gives Feb 1.
                add(Calendar.DAY_OF_MONTH, it)
            }

            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

    return tmpCalendar.time
}

/**
 * 해당 주의 월요일로 맞춘 뒤 week만큼 더함 (일요일은 이전 주로 취급)
 * return 시간 초 분 은 00으로
 */
fun Date.addWeek(week: Int? = null): Date {
    val tmpCalendar = Calendar.getInstance()
        .apply {
            time = this@addWeek
            // Sunday is moved back one day first, so it lands in the week of the Monday before it.
            if (get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                add(Calendar.DATE, -1)
            }
            set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
            week?.let {
                // This moves by whole weeks and can cross month boundaries.
                add(Calendar.WEEK_OF_MONTH, it)
            }

            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

    return tmpCalendar.time
}

/**
 * 月初(1日)に合わせた後 month ヶ月だけ足す
 * return 時分秒は 00
 */
fun Date.addMonth(month: Int? = null): Date {
    // Midnight of the first day, in the device's default time zone, like addDay.
    val tmpCalendar = Calendar.getInstance()
        .apply {
            time = this@addMonth
            set(Calendar.DAY_OF_MONTH, 1)
            month?.let {
                add(Calendar.MONTH, it)
            }

            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

    return tmpCalendar.time
}

/**
 * The same day at 00:00:00.000 (addDay with no days).
 */
fun Date.startOfDay(): Date = addDay()

/**
 * Same as [startOfDay]: the time of day is dropped.
 */
fun Date.truncateToDay(): Date = addDay()

/**
 * Monday 00:00 of this date's week; a Sunday belongs to the week of the Monday before it, as in
 * addWeek.
 */
fun Date.startOfWeek(): Date = addWeek()
