package jp.co.weltalin.android.news.libs.settings.data

import notification.notificationOSSettingsServiceFactory

/**
 * Each flag is only ever forced to false when the matching OS setting is off, never set to true;
 * the same instance is mutated and returned.
 */
fun pushSettingsDisplayData(data: PushSettingsData): PushSettingsData {
    // fetch notification settings from OS
    notificationOSSettingsServiceFactory().also { nos ->
        data.takeUnless { nos.notificationEnabled() }?.pushEnabled = false
        data.takeUnless { nos.extraEnabled() }?.extraEnabled = false
        data.takeUnless { nos.newsPaperMorningEnabled() }?.newspaperMorningEnabled =
            false
        data.takeUnless { nos.newsPaperNoonEnabled() }?.newspaperNoonEnabled = false
        data.takeUnless { nos.newsPaperEveningEnabled() }?.newspaperEveningEnabled =
            false
        data.takeUnless { nos.selectionEnabled() }?.selectionEnabled = false
    }
    return data
}
