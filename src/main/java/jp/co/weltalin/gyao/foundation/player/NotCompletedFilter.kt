/*
 * RxJava predicate that drops COMPLETED statuses and passes every other one.
 */
package jp.co.weltalin.gyao.foundation.player

import io.reactivex.rxjava3.functions.Predicate

internal object NotCompletedFilter : Predicate<Player.Status> {
    override fun test(status: Player.Status): Boolean {
        return status != Player.Status.COMPLETED
    }

}
