/*
 * Footer state that carries the Error to show when the timeline fails.
 */
package jp.co.weltalin.android.news.v2.app.top.viewholder

import jp.co.weltalin.android.news.v2.domain.Error

data class TimelineFooterError(override val error: Error) : TimelineFooterState
