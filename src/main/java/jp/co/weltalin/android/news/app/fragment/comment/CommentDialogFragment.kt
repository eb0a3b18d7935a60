/*
 * Shows a comment in a dialog whose whole inflated layout acts as one tap target: tapping it
 * copies the comment's text to the clipboard and then cancels the dialog. The text is passed only
 * through the fragment's arguments bundle, which newInstance fills. An instance built any other
 * way reads null for the text when it copies.
 */
package jp.co.weltalin.android.news.app.fragment.comment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.libs.comment.data.CommentData
import jp.co.weltalin.android.news.libs.tools.AppUtil

class CommentDialogFragment : DialogFragment() {
    companion object {
        private const val KEY_COMMENT_TEXT = "key_comment_text"

        /**
         * Keeps only the comment's text, not the whole CommentData, in the arguments bundle, so it
         * can be read back after the fragment is recreated.
         */
        fun newInstance(data: CommentData): CommentDialogFragment {
            val args = Bundle().also { it.putString(KEY_COMMENT_TEXT, data.text) }
            return CommentDialogFragment().also { it.arguments = args }
        }
    }

    /**
     * Takes the clicked view only so that it fits View.OnClickListener through a function
     * reference. The view itself is never used.
     */
    private fun copyCommentText(@Suppress("UNUSED_PARAMETER") view: View) {
        AppUtil.copyToClipboard(activity, arguments?.getString(KEY_COMMENT_TEXT))
        dialog?.cancel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The listener is set on the inflated root view, so a tap on that view starts the copy.
        return inflater.inflate(R.layout.fragment_comment_dialog, container, false)?.apply {
            setOnClickListener(::copyCommentText)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // ダイアログ用のテーマを指定して生成する
        return Dialog(requireContext(), 2131951950)
    }
}
