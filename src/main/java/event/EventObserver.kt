package event

import androidx.lifecycle.Observer

/**
 * Observes LiveData of [Event]s and calls [onEventUnhandledContent] only for content not handled
 * yet.
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        value.getContentIfNotHandled()?.let { onEventUnhandledContent(it) }
    }
}
