package httpcache

import okhttp3.Interceptor

/**
 * Provides a [Interceptor] instance and removes cached entries by cache key.
 */
interface HttpCacheStore {
    /** Returns the [Interceptor] instance of this store. */
    fun get(): Interceptor

    /**
     * Removes the entry stored under [cacheKey].
     */
    fun evict(cacheKey: String)
}
