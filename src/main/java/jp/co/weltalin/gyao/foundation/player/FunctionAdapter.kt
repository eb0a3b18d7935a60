package jp.co.weltalin.gyao.foundation.player

import io.reactivex.rxjava3.functions.Function

// Adapts a Kotlin function to the single-method interface expected by the caller.
internal class FunctionAdapter(
    private val function: (Any?) -> Any?
) : Function<Any, Any> {
    /**
     * Forwards t to function unchanged and returns its result as is.
     */
    override fun apply(t: Any): Any {
        return function.invoke(t) as Any
    }
}
