/*
 * Stateless marker class whose instances stand for loading rows in the list.
 */
package jp.co.weltalin.android.news.v2.app.topicsdetail

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class LoadingItem
