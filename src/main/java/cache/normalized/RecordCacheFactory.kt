/*
 * Provides a static create() entry point that returns a new RecordCacheFactory.
 */
package cache.normalized

class RecordCacheFactory {
    companion object {
        @JvmStatic
        fun create(): RecordCacheFactory {
            return RecordCacheFactory()
        }
    }
}
