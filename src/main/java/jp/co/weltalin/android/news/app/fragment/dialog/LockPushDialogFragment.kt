package jp.co.weltalin.android.news.app.fragment.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.libs.gcm.data.GCMReceiveData

/**
 * Dialog shown over the lock screen for a received push: its title and text, with a button that
 * opens the push target after unlock and one that closes it. The host activity implements
 * [LockPushCallback].
 */
class LockPushDialogFragment : DialogFragment() {

    /**
     * Host callbacks. [onUnlockRequested] asks to open the push target once the device is
     * unlocked; [onClose] lets the host stop showing over the lock screen.
     */
    interface LockPushCallback {
        fun onUnlockRequested()
        fun onClose()
    }

    private var callback: LockPushCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = context as? LockPushCallback
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val data = arguments?.getSerializable(KEY_DATA) as GCMReceiveData?
        return AlertDialog.Builder(requireActivity())
            .setTitle(data?.title)
            .setMessage(data?.text)
            .setPositiveButton(R.string.lock_push_open) { _, _ ->
                // The lock screen has to come back so the user can unlock; the host opens the
                // target when the unlock arrives.
                callback?.onUnlockRequested()
                callback?.onClose()
            }
            .setNegativeButton(R.string.close) { _, _ -> callback?.onClose() }
            .create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callback?.onClose()
    }

    companion object {
        private const val KEY_DATA = "gcm_data"

        fun newInstance(data: GCMReceiveData?): LockPushDialogFragment {
            return LockPushDialogFragment().apply {
                arguments = Bundle().apply { putSerializable(KEY_DATA, data) }
            }
        }
    }
}
