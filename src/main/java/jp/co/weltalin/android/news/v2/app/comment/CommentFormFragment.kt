/*
 * Shows the comment form, restores a cached draft, and posts or replies through
 * CommentPostRepository in the view's lifecycle scope. The posting flag ties the steps together.
 * setPosting disables the controls and shows progress, and post() ignores taps while the flag is
 * set. onStop leaves the cache alone during a post, so a success removes the draft and a failure
 * re-enables the form.
 */
package jp.co.weltalin.android.news.v2.app.comment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.core.os.bundleOf
import base.BaseFragment2
import androidx.lifecycle.lifecycleScope
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.libs.comment.data.CommentData
import jp.co.weltalin.android.news.libs.comment.data.CommentPostData
import jp.co.weltalin.android.news.libs.comment.model.CommentCache
import jp.co.weltalin.android.news.v2.domain.comment.CommentPostRepository
import jp.co.weltalin.android.news.v2.repository.comment.CommentPostRepositoryImpl
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * コメント投稿フォーム. Hosted by GeneralActivity (deep link cmt/post, comment links in the article
 * and the browser). Posts a comment on the article [ARG_CONTENT_ID], or a reply to
 * [ARG_COMMENT_ID] when that is set. An unsent text is kept in [CommentCache] and restored the
 * next time the form opens for the same article and comment.
 */
class CommentFormFragment : BaseFragment2() {

    /**
     * Built on first use, so a form that is never submitted creates no repository.
     */
    private val repository: CommentPostRepository by lazy { CommentPostRepositoryImpl() }

    private lateinit var textView: EditText
    private lateinit var postButton: Button
    private lateinit var progress: View
    private var posting = false

    /**
     * A missing content ID reads as an empty string; a null comment ID means a new comment rather
     * than a reply.
     */
    private val contentId: String get() = requireArguments().getString(ARG_CONTENT_ID).orEmpty()
    private val commentId: String? get() = requireArguments().getString(ARG_COMMENT_ID)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_comment_form, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        textView = view.findViewById(R.id.comment_form_text)
        postButton = view.findViewById(R.id.comment_form_post)
        progress = view.findViewById(R.id.comment_form_progress)
        // Restores the draft only on a fresh open, not when the fragment is recreated with saved
        // state.
        if (savedInstanceState == null && CommentCache.isCached(contentId, commentId)) {
            textView.setText(CommentCache.getCached(contentId, commentId).text)
        }
        postButton.setOnClickListener { post() }
    }

    override fun onStop() {
        // Keeps the draft while the form is closed without posting.
        if (!posting && textView.text.isNotBlank()) {
            CommentCache.putCached(postData(textView.text.toString()))
        } else if (!posting && CommentCache.isCached(contentId, commentId)) {
            CommentCache.removeCached(postData(textView.text.toString()))
        }
        super.onStop()
    }

    private fun postData(text: String): CommentPostData = CommentPostData().also {
        it.contentId = contentId
        it.commentId = commentId
        it.text = text
    }

    private fun post() {
        // A second tap during a post does nothing.
        if (posting) return
        val text = textView.text.toString().trim()
        // Whitespace-only text trims to empty and is rejected with a toast; the trimmed text is
        // what gets sent.
        if (text.isEmpty()) {
            Toast.makeText(requireContext(), R.string.comment_form_empty, Toast.LENGTH_SHORT).show()
            return
        }
        val data = postData(text)
        setPosting(true)
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // A null or empty commentId posts a new comment; anything else is sent as a reply.
                val posted = if (data.commentId.isNullOrEmpty()) repository.post(data) else repository.reply(data)
                // Reached only after the repository call returned without throwing.
                CommentCache.removeCached(data)
                Toast.makeText(requireContext(), R.string.comment_form_posted, Toast.LENGTH_SHORT).show()
                // The comment list that opened the form shows the posted comment.
                requireActivity().setResult(Activity.RESULT_OK,
                    Intent().putExtra(CommentData::class.java.simpleName, CommentData.fromComment(posted)))
                requireActivity().finish()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // The text stays in the field, so the user can tap post again.
                setPosting(false)
                Toast.makeText(requireContext(), R.string.comment_form_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * true locks both inputs and shows the progress view; false restores them.
     */
    private fun setPosting(value: Boolean) {
        posting = value
        postButton.isEnabled = !value
        textView.isEnabled = !value
        progress.visibility = if (value) View.VISIBLE else View.GONE
    }

    companion object {
        private const val ARG_COMMENT_ID = "comment_id"
        private const val ARG_UIID = "uiid"
        private const val ARG_CONTENT_ID = "content_id"

        /**
         * @param commentId コメントID (返信のとき、新規投稿は null)
         * @param uiid 遷移元のUI ID (8文字まで)
         * @param contentId 記事のコンテンツID
         */
        @JvmStatic
        fun createArguments(commentId: String?, uiid: String?, contentId: String?): Bundle =
            bundleOf(ARG_COMMENT_ID to commentId, ARG_UIID to uiid, ARG_CONTENT_ID to contentId)
    }
}
