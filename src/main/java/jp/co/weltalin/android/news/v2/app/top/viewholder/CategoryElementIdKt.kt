/*
 * Wraps a category string unchanged in ElementId.Category for row tracking tags.
 */
package jp.co.weltalin.android.news.v2.app.top.viewholder

import jp.co.weltalin.android.news.v2.domain.ElementId

fun String.toElementId(): ElementId.Category {
    return ElementId.Category(this)
}
