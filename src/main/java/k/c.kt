package k

import android.view.View

/**
 * Exposes the [View] it is bound to.
 */
interface c<T : View> : b {
    /**
     * Implementations return the view they are bound to, typed as T rather than plain View.
     */
    val view: T
}
