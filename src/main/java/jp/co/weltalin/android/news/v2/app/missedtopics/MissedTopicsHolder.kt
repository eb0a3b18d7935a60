/*
 * A singleton with no members; any role it has comes from the code that refers to it.
 */
package jp.co.weltalin.android.news.v2.app.missedtopics

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
object MissedTopicsHolder
