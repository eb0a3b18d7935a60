/*
 * Shows a notification-permission tutorial screen and closes it once the user has answered. The
 * companion decides whether the screen is needed and places it in a container. The button starts
 * the system permission request, and the PermissionResultCallback methods log the answer through
 * the view model, store the shown flag and finish the host tutorial.
 */
package jp.co.weltalin.android.news.v2.app.tutorial.notification

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.libs.tools.OnceTimeChecker
import jp.co.weltalin.android.news.v2.app.tutorial.TutorialActivity
import notification.NotificationPermissionListener
import permission.PermissionResultHandler.PermissionResultCallback

class NotificationTutorialFragment : Fragment(), PermissionResultCallback {
    /**
     * viewModels() keeps one view model for this fragment across configuration changes.
     */
    private val viewModel: NotificationTutorialViewModel by viewModels()

    /**
     * Below API 33 nothing happens. If requestPermission returns false, the screen closes at once.
     * A "view" event is logged either way.
     */
    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return
        }
        val res = NotificationPermissionListener.requestPermission(this, this)
        if (!res) {
            markShownAndClose()
        }
        viewModel.recordPermissionResult(null)
    }

    override fun onGranted() {
        viewModel.recordPermissionResult(true)
        markShownAndClose()
    }

    override fun onDenied() {
        viewModel.recordPermissionResult(false)
        markShownAndClose()
    }

    /**
     * Storing the flag first makes shouldShowTutorial return false from then on. If the host is
     * not a TutorialActivity, nothing closes.
     */
    private fun markShownAndClose() {
        val context = requireContext()
        viewModel.markTutorialShown(context)
        (activity as? TutorialActivity)?.finishTutorial()
    }

    companion object {
        /**
         * Returns true only on API 33 or above, when the permission is not granted and the
         * "show_tutorial_notification" key has not yet been marked by markTutorialShown.
         */
        fun shouldShowTutorial(context: Context): Boolean {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                return false
            }
            val isEnabled = NotificationPermissionListener.isPermissionGranted(context)
            if (isEnabled) {
                return false
            }
            val isAlreadyShown = OnceTimeChecker.isOnceShown(
                context,
                "show_tutorial_notification"
            )
            return !isAlreadyShown
        }

        /**
         * The transaction is added to the back stack, so Back returns to the content this fragment
         * replaced.
         */
        @RequiresApi(Build.VERSION_CODES.TIRAMISU)
        fun show(supportFragmentManager: FragmentManager, containerViewId: Int) {
            supportFragmentManager
                .beginTransaction()
                .replace(containerViewId, NotificationTutorialFragment())
                .addToBackStack(null)
                .commit()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_tutorial_notification, container, false)
        val button = view.findViewById<Button>(R.id.tutorial_notification_button)
        button.setOnClickListener { onButtonClicked(it) }
        return view
    }

    private fun onButtonClicked(v: View) {
        requestNotificationPermission()
    }
}
