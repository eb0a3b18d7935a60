package app.notification

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import appcontext.AppContextHolder

/**
 * Before Android 8.0 there are no notification channels; the user can only turn the app's
 * notifications off as a whole, so every channel follows that one switch.
 */
class LegacyOSSettingsService(
    private val context: Context = AppContextHolder.context
) : NotificationOSSettingsService {

    override fun notificationEnabled(): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    override fun enabled(channelId: String): Boolean = notificationEnabled()

    override fun allChannelEnabled(): Boolean = notificationEnabled()
}
