/*
 * Formats milliseconds as an optional sign and hour, then m:ss.
 */
package jp.co.weltalin.gyao.foundation.player

import kotlin.math.abs

fun formatTime(timeMillis: Int): String {
    var time = timeMillis / 1000

    val sign = if (time < 0) {
        "-"
    } else {
        ""
    }

    time = abs(time)

    val hour = if (time >= 3600) {
        "${time / 3600}:".also { time %= 3600 }
    } else {
        ""
    }

    // Minutes get two digits only after an hour prefix: 3725000 gives 1:02:05, while 65000 gives
    // 1:05.
    val format = if (hour.isEmpty()) "%d" else "%02d"
    val minute = String.format(format, time / 60)
    val second = String.format("%02d", time % 60)

    return ("$sign$hour$minute:$second")
}
