/*
 * Turns each upstream weekly achievement into one Boolean, true when any of its four weekly goals
 * is met, and passes it on.
 */
package jp.co.weltalin.android.news.v2.domain.actionprogram

import kotlinx.coroutines.flow.FlowCollector

class IsAchievedThisWeekCollector<T>(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Each value must be an ActionProgramWeeklyAchievement; any other type fails this cast
        // with ClassCastException.
        with(value as ActionProgramWeeklyAchievement) {
            collector.emit(
                isAchievedWeeklyReadArticleCount ||
                        isAchievedWeeklyCommentThumbsUpCount ||
                        isAchievedWeeklyCommentPostsCount ||
                        isAchievedWeeklyArticleReactionCount
            )
        }
    }
}
