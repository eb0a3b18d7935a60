package jp.co.weltalin.android.news.v2.domain.actionprogram

import java.util.Date

/**
 * A stored user level and the date it was saved on.
 */
data class UserLevel(
    val date: Date,
    val level: ActionProgramLevel = ActionProgramLevel.DefaultLevel,
)
