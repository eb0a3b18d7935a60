package areacheck

import jp.co.weltalin.android.sylemex.areachecker.AreaType
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the latest area type and tells its observers when it changes.
 */
class CurrentAreaEvent {

    @Volatile
    var current: AreaType? = null
        private set

    private val observers = CopyOnWriteArrayList<(AreaType) -> Unit>()

    /**
     * Stores the type; observers are only called when it differs from the stored one.
     */
    fun update(type: AreaType) {
        val changed = synchronized(this) {
            val previous = current
            current = type
            previous != type
        }
        if (changed) {
            observers.forEach { it(type) }
        }
    }

    fun observe(observer: (AreaType) -> Unit) {
        observers.add(observer)
    }
}
