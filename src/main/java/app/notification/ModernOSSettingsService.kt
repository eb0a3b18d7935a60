package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat
import appcontext.AppContextHolder

/**
 * Android 8.0 and later: besides the app-wide switch, each notification channel (and, from
 * Android 9, its channel group) can be turned off by the user.
 */
@RequiresApi(Build.VERSION_CODES.O)
class ModernOSSettingsService(
    private val context: Context = AppContextHolder.context
) : NotificationOSSettingsService {

    private val notificationManager: NotificationManager
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    override fun notificationEnabled(): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * A channel that does not exist gives false: the OS drops notifications posted to it.
     */
    override fun enabled(channelId: String): Boolean {
        if (!notificationEnabled()) {
            return false
        }
        val channel = notificationManager.getNotificationChannel(channelId) ?: return false
        return channelEnabled(channel)
    }

    override fun allChannelEnabled(): Boolean {
        if (!notificationEnabled()) {
            return false
        }
        return notificationManager.notificationChannels.all { channelEnabled(it) }
    }

    private fun channelEnabled(channel: NotificationChannel): Boolean {
        if (channel.importance == NotificationManager.IMPORTANCE_NONE) {
            return false
        }
        // Whole channel groups can be blocked only from Android 9.
        val groupId = channel.group
        if (groupId != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val group = notificationManager.getNotificationChannelGroup(groupId)
            if (group != null && group.isBlocked) {
                return false
            }
        }
        return true
    }
}
