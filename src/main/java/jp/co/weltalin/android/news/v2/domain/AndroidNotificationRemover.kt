/*
 * Cancels a notification by its id through the system NotificationManager taken from the app-wide
 * context, and does nothing when that lookup returned null.
 */
package jp.co.weltalin.android.news.v2.domain

import android.app.NotificationManager
import android.content.Context
import appcontext.AppContextHolder

class AndroidNotificationRemover : NotificationRemover {

    private val notificationManager =
        AppContextHolder.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

    override fun remove(notificationId: Int) {
        notificationManager?.cancel(notificationId)
    }
}
