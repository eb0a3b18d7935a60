/*
 * Swallows a vote-request failure without emitting a result or rethrowing the cause.
 */
package jp.co.weltalin.android.news.app.fragment.detail

import kotlinx.coroutines.flow.FlowCollector

class ReactionVoteCatchHandler {
    // Errors are ignored
    suspend operator fun invoke(collector: FlowCollector<Boolean>, cause: Throwable) {}
}
