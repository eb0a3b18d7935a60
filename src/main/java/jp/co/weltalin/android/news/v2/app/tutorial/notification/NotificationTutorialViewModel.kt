/*
 * Sends analytics for the permission dialog and stores the once-only flag that the fragment's
 * shouldShowTutorial reads.
 */
package jp.co.weltalin.android.news.v2.app.tutorial.notification

import android.content.Context
import androidx.lifecycle.ViewModel
import app.logging.CustomLogBuilder
import java.util.HashMap
import jp.co.weltalin.android.news.libs.tools.OnceTimeChecker

class NotificationTutorialViewModel(
    private val sender: CustomLogBuilder = CustomLogBuilder("<SPACE_ID>")
) : ViewModel() {
    /**
     * A null argument sends action "view". True sends action "click" with accept "1", and false
     * sends the same with "0". Each event is tagged type "push" and sent as "perm_dlg".
     */
    fun recordPermissionResult(isAccepted: Boolean? = null) {
        val map = HashMap<String, String>()
        map["type"] = "push"
        if (isAccepted != null) {
            map["action"] = "click"
            map["accept"] = if (isAccepted) "1" else "0"
        } else {
            map["action"] = "view"
        }
        sender.sendEvent("perm_dlg", map)
    }

    fun markTutorialShown(context: Context) {
        OnceTimeChecker.markOnceShown(context, "show_tutorial_notification")
    }
}
