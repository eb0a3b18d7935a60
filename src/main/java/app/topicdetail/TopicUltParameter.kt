package app.topicdetail

/**
 * Page values sent with the topic page's link-tracking (ULT) log. The empty optional values
 * ([uiId], [referrer], [contentId]) are left out of the log.
 */
data class TopicUltParameter(
    val ctsId: String,
    val articleId: String,
    val mid: String,
    val uiId: String = "",
    val referrer: String = "",
    val contentId: String = "",
)
