package jp.co.weltalin.android.news.v2.app.settings

import jp.co.weltalin.android.news.v2.domain.DisasterNotification
import jp.co.weltalin.android.news.v2.domain.settings.State

/**
 * One row of the disaster notification settings: the kind, its stored state and its stored level
 * (1-based; only meaningful when the kind has a level list).
 */
data class DisasterNotificationItem(
    val notification: DisasterNotification,
    val state: State,
    val level: Int
)
