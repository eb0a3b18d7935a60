package httpcache

import okhttp3.u_2

/**
 * Provides a [u_2] instance and removes cached entries by cache key.
 */
interface HttpCacheStore {
    /** Returns the [u_2] instance of this store. */
    fun get(): u_2

    /**
     * Removes the entry stored under [cacheKey].
     */
    fun evict(cacheKey: String)
}
