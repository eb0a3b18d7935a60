package jp.co.weltalin.android.news.v2.app.top.viewholder

import jp.co.weltalin.android.news.v2.domain.Error

/**
 * タイムラインフッターの初期エラー状態
 *
 * [TimelineFooterState]
 */
data class TimelineFooterInitialError(override val error: Error) : TimelineFooterState
