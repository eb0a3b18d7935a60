/*
 * Turns off each push flag whose OS notification setting reports disabled, changing the passed
 * object in place and returning it. Flags the OS allows keep their stored value, so this never
 * switches a flag on.
 */
package jp.co.weltalin.android.news.libs.settings.data

import app.notification.notificationOSSettingsServiceFactory

fun pushSettingsDisplayData(data: PushSettingsData): PushSettingsData {
    // fetch notification settings from OS
    notificationOSSettingsServiceFactory().also { nos ->
        data.takeUnless { nos.notificationEnabled() }?.isPushEnabled = false
        data.takeUnless { nos.extraEnabled() }?.isExtraEnabled = false
        data.takeUnless { nos.newsPaperMorningEnabled() }?.isNewspaperMorningEnabled =
            false
        data.takeUnless { nos.newsPaperNoonEnabled() }?.isNewspaperNoonEnabled = false
        data.takeUnless { nos.newsPaperEveningEnabled() }?.isNewspaperEveningEnabled =
            false
        data.takeUnless { nos.selectionEnabled() }?.isSelectionEnabled = false
    }
    return data
}
