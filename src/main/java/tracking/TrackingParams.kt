package tracking

/**
 * Tracking values a content item carries for the view tags set in ViewTrackingKt.
 *
 * @param contentId sent as "content_id"
 * @param idType the kind of [contentId], sent as "id_type"
 * @param mtestId the test id, sent as "mtestid" only when not empty
 * @param pvnname the page name the content is tracked under
 * @param channel the channel the content is tracked under
 */
data class TrackingParams(
    val contentId: String = "",
    val idType: String = "",
    val mtestId: String = "",
    val pvnname: String = "",
    val channel: String = "",
)
