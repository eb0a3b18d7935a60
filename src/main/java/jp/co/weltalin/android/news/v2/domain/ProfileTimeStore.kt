/*
 * Abstracts a stored timestamp; save takes no value, so the implementation decides which time it
 * records.
 */
package jp.co.weltalin.android.news.v2.domain

interface ProfileTimeStore {
    fun load(): Long
    fun save()
}
