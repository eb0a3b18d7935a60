/*
 * Extension functions that store tracking data in a View's tags for ActionLogger: a tracked flag,
 * a scroll offset, a target type and a parameter map. tagList, tagDetail and tagDigest set the
 * target type first, then call applyTags, which stores the map and sets the flag to true.
 * initAnalytics sets up ActionLogger once with the application context.
 */
@file:JvmName("ViewTrackingKt")

package tracking

import android.view.View
import analytics2.ActionLogger
import app.logging.NoOpClickCallback
import appcontext.AppContextHolder
import java.util.Properties
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.v2.domain.ElementId

fun View.clearTag() {
    // Only the flag is reset; the map and the target type stay in their own tags.
    setTag(R.id.tag_is_tracked, false)
}

fun View.trackView() {
    ActionLogger.trackView(this)
}

fun View.tagOffset(offset: Float) {
    setTag(R.id.tag_tracking_offset_pos, offset)
}

fun View.tagElement(
    params: TrackingParams,
    elementId: ElementId?
) {
    // Unlike the other tag functions, no target type is set here, and a null elementId leaves
    // element_id out of the map.
    applyTags(
        params = params,
        id = elementId
    )
}

fun View.tagList(
    params: TrackingParams,
    elementId: ElementId,
    pos: NoOpClickCallback
) {
    setTag(R.id.tag_tracking_target_type, "list")
    applyTags(
        params,
        elementId,
        pos.position().toString()
    )
}

fun View.tagDetail(params: TrackingParams) {
    setTag(R.id.tag_tracking_target_type, "detail")
    applyTags(params)
}

fun View.tagDigest(params: TrackingParams) {
    setTag(R.id.tag_tracking_target_type, "digest")
    applyTags(params)
}

private fun View.applyTags(
    params: TrackingParams,
    id: ElementId? = null,
    s: String = ""
) {
    // With an id the map holds content_id, element_id and id_type, three keys; without an id it
    // holds only content_id and id_type.
    val map: MutableMap<String, String> = if (id != null) {
        mutableMapOf(
            "content_id" to params.contentId, "element_id" to id.id.value, "id_type" to params.idType
        )
    } else {
        mutableMapOf("content_id" to params.contentId, "id_type" to params.idType)
    }

    if (params.mtestId.isNotEmpty()) {
        //空のmtestIdは送信しない
        map += "mtestid" to params.mtestId
    }

    // The map is stored before the flag is set, so any view marked as tracked already has its
    // parameters.
    setTag(R.id.tag_action_logger, map)
    setTag(R.id.tag_is_tracked, true)
}

fun initAnalytics() {
    val properties = Properties()
    // Uses an empty Properties object; the content type and content id are set after init.
    ActionLogger.init(
        AppContextHolder.getContext(), "YOUR_TRACKING_APP_ID", properties
    )
    ActionLogger.setContentType("news")
    ActionLogger.setContentId("smartphone")
}
