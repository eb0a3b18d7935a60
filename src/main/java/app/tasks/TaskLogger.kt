package app.tasks

/**
 * Formats a nanosecond duration as a string at least 6 characters wide.
 *
 * @param ns Nanosecond duration to format.
 * @return String describing the duration.
 */
fun formatNanos(ns: Long): String {
    val str: String

    // Rounds half away from zero, and a value from 999.5 of a unit moves up one unit, so 999,500
    // ns prints "1 ms", not "1000 µs".
    if (ns <= -999500000) {
        str = "${(ns - 500000000) / 1000000000} s "
    } else if (ns <= -999500) {
        str = "${(ns - 500000) / 1000000} ms"
    } else if (ns <= 0) {
        str = "${(ns - 500) / 1000} \u00b5s"
    } else if (ns < 999500) {
        str = "${(ns + 500) / 1000} \u00b5s"
    } else if (ns < 999500000) {
        str = "${(ns + 500000) / 1000000} ms"
    } else {
        // The trailing space keeps the unit two characters wide, like ms and µs.
        str = "${(ns + 500000000) / 1000000000} s "
    }

    return String.format("%6s", str)
}

fun log(task: Task, queue: TaskQueue, msg: String) {
    logTask(task, queue, msg)
}

private fun logTask(task: Task, queue: TaskQueue, msg: String) {
    LoggerRegistry.logger().fine(queue.name + " " + String.format("%-22s", msg) + ": " + task.describe())
}
