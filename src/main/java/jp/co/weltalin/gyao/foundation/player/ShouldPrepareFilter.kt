/*
 * RxJava predicate passing only true items, dropping every false one.
 */
package jp.co.weltalin.gyao.foundation.player

import io.reactivex.rxjava3.functions.Predicate

internal object ShouldPrepareFilter : Predicate<Boolean> {
    override fun test(shouldPrepare: Boolean): Boolean {
        return shouldPrepare
    }

}
