/*
 * Shows the push's title and text in an alert dialog and sends the user's choice to the view model
 * shared with the activity: open and close go through the buttons, and cancelling also counts as
 * close.
 */
package jp.co.weltalin.android.news.v2.app.newspaper.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import jp.co.weltalin.android.news.R

/**
 * Lock-screen dialog of a newspaper push. The data and the choice go through the activity's
 * [NewsPaperViewModel].
 */
class NewsPaperDialogFragment : DialogFragment() {

    /**
     * Scoped to the activity, so this dialog reads the data the activity set.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(NewsPaperViewModel::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val data = viewModel.data
        return AlertDialog.Builder(requireActivity())
            .setTitle(data?.title)
            .setMessage(data?.text)
            .setPositiveButton(R.string.lock_push_open) { _, _ -> viewModel.open() }
            .setNegativeButton(R.string.close) { _, _ -> viewModel.close() }
            .create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Back or an outside tap also reports close, so the activity still gets an intent.
        viewModel.close()
    }
}
