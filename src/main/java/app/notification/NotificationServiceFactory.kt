/*
 * Builds a new OS notification settings service per call, choosing ModernOSSettingsService when
 * isAndroidOreoOrLater is true, otherwise LegacyOSSettingsService.
 */
package app.notification

import android.os.Build
import news.ui.ext.isAndroidOreoOrLater

fun notificationOSSettingsServiceFactory(): NotificationOSSettingsService =
    if (Build().isAndroidOreoOrLater()) {
        ModernOSSettingsService()
    } else {
        LegacyOSSettingsService()
    }
