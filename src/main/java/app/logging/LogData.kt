package app.logging

/**
 * One custom-log event: [sender] names the event and [params] carries its values. The loggers
 * send it as is (PageViewReporter through CustomLogBuilder.sendEvent).
 */
data class LogData(
    val sender: String,
    val params: HashMap<String, String> = HashMap()
)
