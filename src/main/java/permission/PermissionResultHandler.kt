package permission

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Receives the answer to one runtime permission request. [request] asks the system through a hidden child
 * fragment of the caller's fragment and hands the answer to [onPermissionResult], or, once that fragment was
 * recreated, to the caller's fragment when it is a [PermissionResultCallback].
 */
abstract class PermissionResultHandler {
    abstract fun onPermissionResult(isGranted: Boolean, requestCode: Int)

    /** What a caller of a permission helper is told. */
    interface PermissionResultCallback {
        fun onGranted()
        fun onDenied()
    }

    /** Hidden fragment that owns the request, so the result comes back to it and not to the caller's fragment. */
    class RequestFragment : Fragment() {
        internal var handler: PermissionResultHandler? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val permission = requireArguments().getString(KEY_PERMISSION)
            if (savedInstanceState == null && permission != null) {
                @Suppress("DEPRECATION")
                requestPermissions(arrayOf(permission), REQUEST_CODE)
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            // A fragment the system recreated (after a rotation, say) has no handler: its parent hears the answer.
            handler?.onPermissionResult(granted, requestCode)
                ?: (parentFragment as? PermissionResultCallback)?.let { if (granted) it.onGranted() else it.onDenied() }
            handler = null
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    companion object {
        const val REQUEST_CODE = 1001
        private const val KEY_PERMISSION = "permission"
        private const val TAG = "permission_request"

        /**
         * Asks for [permission] on behalf of [parentFragment]. When it is already granted the handler hears so at
         * once. Returns false when no request could be made (the fragment is not added, or its state is saved).
         */
        @JvmStatic
        fun request(parentFragment: Fragment, handler: PermissionResultHandler, permission: String, isGranted: Boolean): Boolean {
            if (isGranted) {
                handler.onPermissionResult(true, REQUEST_CODE)
                return true
            }
            if (!parentFragment.isAdded || parentFragment.childFragmentManager.isStateSaved) {
                return false
            }
            val fragment = RequestFragment().apply {
                arguments = Bundle().apply { putString(KEY_PERMISSION, permission) }
                this.handler = handler
            }
            parentFragment.childFragmentManager.beginTransaction().add(fragment, TAG).commitNow()
            return true
        }
    }
}
