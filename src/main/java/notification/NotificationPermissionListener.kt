/*
 * Connects the POST_NOTIFICATIONS runtime permission flow to a caller's PermissionResultCallback.
 * The companion wraps that callback in a listener instance. It passes the listener, the permission
 * name and the current grant state to PermissionResultHandler.request. When a result arrives,
 * onPermissionResult routes it to onGranted or onDenied. Both companion functions require API 33
 * or higher.
 */
package notification

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.PermissionChecker
import androidx.fragment.app.Fragment
import permission.PermissionResultHandler
import permission.PermissionResultHandler.PermissionResultCallback

@StabilityInferred(parameters = 0)
class NotificationPermissionListener(
    private val listener: PermissionResultCallback,
) : PermissionResultHandler() {
    /**
     * requestCode is ignored, so only isGranted decides which callback runs.
     */
    override fun onPermissionResult(isGranted: Boolean, requestCode: Int) {
        if (isGranted) {
            listener.onGranted()
        } else {
            listener.onDenied()
        }
    }

    companion object PermissionHelper {
        @RequiresApi(Build.VERSION_CODES.TIRAMISU)
        fun requestPermission(
            parentFragment: Fragment,
            listener: PermissionResultCallback,
        ): Boolean {
            // Each request gets its own listener instance, tied to this call's callback.
            val resultListener = NotificationPermissionListener(listener)
            val context = parentFragment.requireContext()
            // The grant state is checked before the request and passed in. The Boolean returned is
            // whatever the handler's request returns.
            return PermissionResultHandler.request(
                parentFragment,
                resultListener,
                android.Manifest.permission.POST_NOTIFICATIONS,
                isPermissionGranted(context),
            )
        }

        @RequiresApi(Build.VERSION_CODES.TIRAMISU)
        fun isPermissionGranted(context: Context) = PermissionChecker.checkSelfPermission(
            context,
            android.Manifest.permission.POST_NOTIFICATIONS,
        ) == PackageManager.PERMISSION_GRANTED
    }
}
