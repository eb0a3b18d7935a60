/*
 * Reads and saves a timestamp through a ProfileTimeStore, defaulting to PreferenceTimestampStore,
 * and compares it with a caller's last profile-load time.
 */
package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.v2.repository.PreferenceTimestampStore

class ProfileTimeTracker constructor(
    private val repository: ProfileTimeStore = PreferenceTimestampStore()
) {
    /**
     * The comparison is strict, so equal times return false.
     */
    fun isLaterThan(lastestLoadProfileTime: Long): Boolean = load() > lastestLoadProfileTime

    fun load(): Long = repository.load()

    fun save() {
        repository.save()
    }
}
