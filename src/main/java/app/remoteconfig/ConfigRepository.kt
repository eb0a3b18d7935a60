/*
 * Abstracts a config source: asynchronous init and fetch, then typed lookup by key.
 */
package app.remoteconfig

import io.reactivex.Completable

interface ConfigRepository {
    fun init(): Completable
    fun fetch(): Completable
    fun <T> getData(key: String, clazz: Class<T>): T?
}
