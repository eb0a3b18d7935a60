/*
 * Footer state contract: every implementation exposes an Error, as TimelineFooterInitialError
 * does.
 */
package jp.co.weltalin.android.news.v2.app.top.viewholder

import jp.co.weltalin.android.news.v2.domain.Error

interface TimelineFooterState {
    val error: Error
}
