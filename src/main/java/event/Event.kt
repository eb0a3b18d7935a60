package event

/**
 * A value delivered through LiveData that is to be handled once: after [getContentIfNotHandled]
 * returned it, later calls return null (e.g. when an observer is attached again after a
 * configuration change).
 */
open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    /** The content the first time; null once it has been handled. */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /** The content, whether or not it has been handled. */
    fun peekContent(): T = content
}
