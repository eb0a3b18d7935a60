/*
 * Shows a non-cancelable alert built from an AlertConfig stored in the fragment arguments, using
 * string resources when the config has no title or message, and an error dialog when no config is
 * present. A positive button is added only when the config's url passes URLUtil.isValidUrl. Its
 * click listener is attached from the show listener, because the button can be looked up only once
 * the dialog is shown. A click opens the url by trying a fixed list of browser packages in order,
 * then lets the system choose, and dismisses the dialog only when the config is not blocking.
 */
package sylemex.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.URLUtil
import androidx.annotation.VisibleForTesting
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import jp.co.weltalin.android.sylemex.R
import jp.co.weltalin.android.sylemex.config.AvailableAreaCheckConfiguration.AlertConfig

class AvailableAreaDialogFragment : DialogFragment() {
    companion object Launcher {
        private const val BUNDLE_KEY_AVAILABLE_AREA = "sylemex_available_area"

        /**
         * The config goes into the arguments as a Parcelable under the same key that
         * onCreateDialog reads, so it is still there when the fragment is re-created.
         */
        fun newInstance(alertConfig: AlertConfig): AvailableAreaDialogFragment {
            return AvailableAreaDialogFragment().apply {
                arguments = bundleOf(BUNDLE_KEY_AVAILABLE_AREA to alertConfig)
            }
        }

        fun openUrl(activity: Activity, url: String?) {
            val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
            val packages = listOf("com.android.chrome", "org.mozilla.firefox", "com.microsoft.emmx", "com.sec.android.app.sbrowser", "com.android.browser")
            val launched = launchInAnyBrowser(activity, intent, packages)
            // When no listed package can take the intent, one last attempt runs with no package; a
            // failure there is ignored.
            if (!launched) {
                tryLaunchWithPackage(null, activity, intent)
            }
        }

        // Tries the given browser packages in order and stops at the first one that starts.
        @VisibleForTesting
        internal fun launchInAnyBrowser(activity: Activity, intent: Intent, packages: List<String>): Boolean {
            for (pkg in packages) {
                if (tryLaunchWithPackage(pkg, activity, intent)) {
                    return true
                }
            }
            return false
        }

        // A null or empty package lets the system pick the handler.
        private fun tryLaunchWithPackage(pkg: String?, activity: Activity, intent: Intent): Boolean {
            // The same intent is reused for every attempt, so the package must be cleared for the
            // fallback, or the last browser tried would stay set.
            return try {
                if (pkg != null && pkg.isNotEmpty()) {
                    intent.setPackage(pkg)
                } else {
                    intent.setPackage(null)
                }
                // A missing handler throws ActivityNotFoundException, which becomes false so the
                // loop moves on to the next package.
                activity.startActivity(intent)
                true
            } catch (e: ActivityNotFoundException) {
                false
            }
        }

        private fun handleOkClick(fragment: AvailableAreaDialogFragment, alertConfig: AlertConfig, owner: AlertDialog, view: View) {
            // A detached fragment has no activity; then no url is opened, but a non-blocking
            // dialog still closes.
            val activity = fragment.activity
            if (activity != null) {
                openUrl(activity, alertConfig.url)
            }
            if (!alertConfig.isBlocking) {
                owner.dismiss()
            }
        }

        private fun attachPositiveClickListener(dialog: AlertDialog, fragment: AvailableAreaDialogFragment, alertConfig: AlertConfig, di: DialogInterface) {
            // getButton gives null when no positive button was added, for example for an invalid
            // url. Setting the view's own listener replaces the built-in handler that would
            // otherwise always dismiss the dialog.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener { view ->
                handleOkClick(fragment, alertConfig, dialog, view)
            }
        }
    }

    private fun createErrorDialog(): Dialog {
        return AlertDialog.Builder(activity)
            .setTitle(getString(R.string.sylemex_error_dialog_title))
            .setMessage(getString(R.string.sylemex_error_dialog_message))
            .create()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertConfigNullable = arguments?.getParcelable<AlertConfig>(BUNDLE_KEY_AVAILABLE_AREA)
        // Missing arguments or a missing key both lead to the error dialog.
        if (alertConfigNullable == null) {
            return createErrorDialog()
        }
        val alertConfig: AlertConfig = alertConfigNullable

        val title: String = alertConfig.title ?: getString(R.string.sylemex_available_area_dialog_title)
        val message: String = alertConfig.message ?: getString(R.string.sylemex_available_area_dialog_message)

        // Back presses and outside taps cannot close the dialog; in this code only a click with
        // isBlocking false dismisses it.
        isCancelable = false

        val builder = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)

        if (URLUtil.isValidUrl(alertConfig.url)) {
            builder.setPositiveButton(getString(R.string.sylemex_available_area_dialog_button), null)
        }

        val dialog = builder.create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        dialog.setOnShowListener { di ->
            attachPositiveClickListener(dialog, this, alertConfig, di)
        }

        return dialog
    }
}
