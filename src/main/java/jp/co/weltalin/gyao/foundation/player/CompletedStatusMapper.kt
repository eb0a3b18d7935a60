/*
 * Turns each Boolean item of an RxJava stream into Player.Status.COMPLETED.
 */
package jp.co.weltalin.gyao.foundation.player

import io.reactivex.rxjava3.functions.Function

internal object CompletedStatusMapper : Function<Boolean, Player.Status> {
    override fun apply(completed: Boolean): Player.Status {
        // Even a false item yields COMPLETED.
        return Player.Status.COMPLETED
    }

}
