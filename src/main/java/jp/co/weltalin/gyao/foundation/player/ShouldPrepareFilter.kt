package jp.co.weltalin.gyao.foundation.player

import io.reactivex.rxjava3.functions.Predicate as k_2

internal object ShouldPrepareFilter : k_2<Boolean> {
    override fun test(shouldPrepare: Boolean): Boolean {
        // Returns the flag unchanged, so only true inputs test true.
        return shouldPrepare
    }

}
