package app.notification

import jp.co.weltalin.android.news.libs.settings.data.PushSettingsData

/**
 * Local storage of the push notification settings.
 */
interface PushSettingsStore {
    /** The stored settings; defaults where nothing is stored yet. */
    fun load(): PushSettingsData

    fun save(data: PushSettingsData)
}
