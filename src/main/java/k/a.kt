package k

import android.view.View
import androidx.annotation.MainThread

/**
 * A [c] with a callback that has to run on the main thread.
 */
interface a<T : View> : c<T> {

    /**
     * Must run on the main thread; the annotation lets lint flag calls made from other threads.
     */
    @MainThread
    fun d()
}
