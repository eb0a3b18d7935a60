package dateutil

import jp.co.weltalin.android.news.libs.tools.TimeUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/** [time] (epoch milliseconds) in the local time zone, written with [pattern]. */
fun dateFormat(time: Long, pattern: String): String = TimeUtil.formatTimeMillis(time, pattern)

/**
 * A date as the API writes it (ISO 8601 with offset, e.g. 2024-05-01T09:30:00+09:00) rewritten
 * with [pattern]; "" when the text is no such date.
 */
fun String.dateFormat(pattern: String): String =
    try {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.US).parse(this)?.let { dateFormat(it.time, pattern) } ?: ""
    } catch (e: ParseException) {
        ""
    }
