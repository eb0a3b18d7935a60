/*
 * Swallows a cancel-request failure without emitting a result or rethrowing the cause.
 */
package jp.co.weltalin.android.news.app.fragment.detail

import kotlinx.coroutines.flow.FlowCollector

class ReactionCancelCatchHandler {
    // Errors are ignored
    suspend operator fun invoke(collector: FlowCollector<Boolean>, cause: Throwable) {}
}
