/*
 * Shows the my-profile list inside a parent fragment and turns each row tap into navigation,
 * dialogs or view-model calls. List data, loading, paging and click logging go through
 * MyPageViewModel, taken from the parent fragment so both share it. MyProfileViewModel, scoped to
 * this fragment, runs the block and delete requests. Pull-to-refresh, scrolling to the bottom and
 * the Retry event all call the shared view model, whose list LiveData drives onProfileListChanged
 * to fill the adapter. Block and delete results come back through callbacks: successes go to the
 * shared view model, and failures show an error dialog or a toast.
 */
package jp.co.weltalin.android.news.v2.app.mypage.myprofile.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.RefreshListBinding
import news.ui.ext.onScrolledToBottom
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.activity.BrowserActivity
import jp.co.weltalin.android.news.app.fragment.comment.CommentOptionsDialogFragment
import jp.co.weltalin.android.news.app.fragment.dialog.ConfirmDialogFragment
import jp.co.weltalin.android.news.app.fragment.dialog.ShareDialogFragment
import jp.co.weltalin.android.news.app.fragment.dialog.StateDialogFragment
import jp.co.weltalin.android.news.libs.comment.CommentBuilder
import jp.co.weltalin.android.news.libs.detail.DetailBuilder
import jp.co.weltalin.android.news.v2.app.mypage.MyPageViewModel
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.MyProfileComment
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.MyProfileViewModel
import app.logging.AdItem

class MyProfileFragment : Fragment() {

    companion object

    private var binding: RefreshListBinding? = null
    /**
     * Resolved lazily and first touched in onCreate; requireParentFragment throws if this fragment
     * is not hosted inside another fragment.
     */
    private val myPageViewModel: MyPageViewModel by lazy {
        ViewModelProviders.of(requireParentFragment()).get(MyPageViewModel::class.java)
    }


    /**
     * 本UI側のviewModel群
     */
    private val myProfileViewModel: MyProfileViewModel by lazy {
        ViewModelProviders.of(this).get(MyProfileViewModel::class.java)
    }

    /**
     * Created in onViewCreated only when an activity is present; onProfileListChanged reads it,
     * which works because the list observer is registered after it in the same method.
     */
    private lateinit var recyclerAdapter: MyProfileAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the shared view model as an observer of this fragment's lifecycle, so it
        // receives this fragment's lifecycle events.
        lifecycle.addObserver(myPageViewModel)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = RefreshListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 引っ張って再読み込みを行う
        binding?.refreshLayout?.setColorSchemeColors(*resources.getIntArray(R.array.theme_red_array))
        // Pull-to-refresh passes true to refresh, the same call the Retry event makes; the spinner
        // is stopped in onProfileListChanged when new data arrives.
        binding?.refreshLayout?.setOnRefreshListener { myPageViewModel.refresh(true) }

        // Without an activity the method stops here, leaving the adapter uninitialized and the
        // list unobserved, so onProfileListChanged never runs against the lateinit adapter.
        val activity = activity ?: return

        recyclerAdapter = MyProfileAdapter(activity, onClick)

        binding?.recyclerView?.let {
            with(it) {
                layoutManager = LinearLayoutManager(activity)
                adapter = recyclerAdapter

                // Reaching the end of the list asks the shared view model for the next page; those
                // rows arrive through the same list LiveData as a refresh.
                onScrolledToBottom {
                    myPageViewModel.loadMore()
                }
            }
        }

        // Stays visible until the first list emission hides it.
        binding?.progressBar?.visibility = View.VISIBLE

        //マイプロフィール画面で表示するリストを監視
        myPageViewModel.getMyProfileList().observe(viewLifecycleOwner) { onProfileListChanged(it) }
    }


    /** UIイベント操作リスナー */
    private val onClick: (MyProfileClickEvent) -> Unit = { clickData ->

        if (clickData is AdItem) {
            // Events that also implement AdItem are logged before the branch below handles them.
            myPageViewModel.logClick(clickData)
        }

        when (clickData) {
            is MyProfileClickEvent.CommentMenu -> {
                //コメントの操作メニュー
                myPageViewModel.setSelectedComment(clickData.commentInfo.commentKey)

                // The selected comment key is stored before the menu opens; each menu choice logs
                // its click item from the same commentInfo captured here.
                val commentMenu = CommentOptionsDialogFragment.newInstanceFromInfo(clickData.commentInfo).apply {
                    setListener(object : CommentOptionsDialogFragment.CommentOptionsListener {
                        override fun onUserSelected(userId: String?) {
                            myPageViewModel.logClick(clickData.commentInfo.blockClickItem)

                            // The block click is logged even when userId is null, but then no
                            // block request is sent. On success the shared view model is told the
                            // user id; on failure the error code picks the limit message or the
                            // general one.
                            userId?.let {
                                myProfileViewModel.blockUser(
                                        it,
                                        { myPageViewModel.onUserBlocked(it) },
                                        {
                                            // -16: 上限に達した場合のエラーコード
                                            if (it == -16) {
                                                showErrorDialog(
                                                        this@MyProfileFragment.getString(R.string.comment_delete_error_limit_title),
                                                        this@MyProfileFragment.getString(R.string.comment_delete_error_limit_text)
                                                )
                                            } else {
                                                showErrorDialog(
                                                        this@MyProfileFragment.getString(R.string.comment_delete_error_title),
                                                        this@MyProfileFragment.getString(R.string.comment_delete_error_text)
                                                )
                                            }
                                        })
                            }
                        }

                        override fun onDeleteSelected(commentId: String?) {
                            // The commentId argument is not used; deletion works from the tapped
                            // row's commentInfo, and the click is logged only when a delete click
                            // item exists.
                            clickData.commentInfo.deleteClickItem?.let { maidAd ->
                                myPageViewModel.logClick(maidAd)
                            }

                            //コメントの削除。成功したらTLからもコメントの削除
                            showCommentDeleteConfirmDialog(clickData.commentInfo)
                        }

                        override fun onReportSelected(view: View?) {
                            // Reporting only logs the click; nothing else happens in this
                            // fragment.
                            myPageViewModel.logClick(clickData.commentInfo.reportClickItem)
                        }
                    })
                }
                // Shown through the fragment manager this fragment belongs to, not its child
                // manager; if that is null the menu is not shown.
                fragmentManager?.let { commentMenu.show(it, "tag_comment_menu") }
            }

            is MyProfileClickEvent.OpenBrowser -> {
                //外部ブラウザ
                BrowserActivity.startBrowserWithHomeUp(
                        requireContext(),
                        clickData.url,
                        false
                )
            }

            is MyProfileClickEvent.Share -> {
                //シェア画面
                val data = ShareDialogFragment.ShareData().setTemplate(R.string.share_content_share_title_full)
                        .setTitle(clickData.title).setUrl(clickData.url)
                // The share dialog goes through the child fragment manager, so it belongs to this
                // fragment.
                ShareDialogFragment.show(childFragmentManager, data)
            }

            is MyProfileClickEvent.Article -> {
                //ニュース記事のDetail画面
                val builder = DetailBuilder.create(requireContext())
                builder.setContentId(clickData.contentId)
                        .setTitle(clickData.title)
                        .setUrl(clickData.url, null)
                        .start()
            }
            is MyProfileClickEvent.ArticleComment -> {
                //ニュース記事へのコメント
                val intent =
                        CommentBuilder.newBuilder(requireContext())
                                .withPageType(1)
                                .withCanHomeUp(false)
                                .withContentId(clickData.contentId)
                                .intent
                // Article comments use page type 1 here, while CommentDetail passes 2 together
                // with a comment id.
                startActivity(intent)
            }
            is MyProfileClickEvent.CommentDetail -> {
                val commentInfo: MyProfileComment.CommentInfo = clickData.commentInfo

                //コメントの詳細
                val intent =
                        CommentBuilder.newBuilder(requireActivity())
                                .withPageType(2)
                                .withCommentId(commentInfo.commentId)
                                .withCanHomeUp(false)
                                .withContentId(commentInfo.contentId)
                                .intent
                startActivity(intent)
            }

            is MyProfileClickEvent.LearnMore -> {
                activity?.let {
                    // The learn-more address comes from a string resource; nothing opens if the
                    // fragment has no activity.
                    val learnMoreUrl = it.getString(R.string.hide_user_block_coupon_url)
                    BrowserActivity.startBrowserWithHomeUp(it, learnMoreUrl, false)
                }
            }

            is MyProfileClickEvent.Retry -> myPageViewModel.refresh(true)

        }
    }


    private fun onProfileListChanged(myProfileList: List<Any>) {

        // Profile info is set before the items so the full rebind below sees both.
        recyclerAdapter.setProfileInfo(myPageViewModel.getProfileInfo())

        // Every emission, including paging results, stops the refresh spinner and hides the
        // initial progress bar.
        binding?.refreshLayout?.isRefreshing = false

        binding?.progressBar?.visibility = View.GONE

        recyclerAdapter.setItems(myProfileList)
        // Rebinds every row, since the whole list is handed to the adapter each time.
        recyclerAdapter.notifyDataSetChanged()
    }


    /**
     * コメント削除の確認ダイアログを出す
     */
    private fun showCommentDeleteConfirmDialog(commentData: MyProfileComment.CommentInfo) {

        val message = getString(R.string.comment_delete_confirmation)

        val dialog = StateDialogFragment.newInstance(
                1,
                message,
                null,
                0,
                true,
                2)

        dialog.setListener(object : StateDialogFragment.StateDialogListener {
            override fun onPrimaryClick(dialogId: Int, which: Int) {

                // Deletion is started and the dialog dismissed at once without waiting for the
                // result; success goes to the shared view model, and failure shows a toast only if
                // an activity is still attached.
                myProfileViewModel.deleteComment(commentData,
                        { myPageViewModel.onCommentDeleted(it) },
                        {
                            activity?.let {
                                Toast.makeText(it, R.string.detail_m01_data_delete_comment_err, Toast.LENGTH_SHORT).show()
                            }
                        })

                if(!dialog.isDetached) {
                    dialog.dismiss()
                }
            }

            override fun onSecondaryClick(dialogId: Int, which: Int) {
                // Cancel only closes the dialog; nothing is deleted.
                if(!dialog.isDetached) {
                    dialog.dismiss()
                }
            }

            override fun onDismiss() {
                //no op
            }
        })
        // As with the comment menu, a missing fragment manager means the confirmation never
        // appears.
        fragmentManager?.let { dialog.show(it, "tag_comment_delete_confirm") }
    }


    private fun showErrorDialog(title: String, text: String) {

        val dialog = ConfirmDialogFragment.newInstance(title, text)
        dialog.setPositiveText(getString(R.string.ok))
        dialog.setKeyListener(object : ConfirmDialogFragment.BackKeyListener {
            override fun onBackPressed(aDialog: DialogInterface?) {
                //dismiss dialog
                aDialog?.dismiss()
            }

            // Every key event, not only back, closes the dialog and is reported as handled by
            // returning true.
            override fun onKey(aDialog: DialogInterface?, aKeyCode: Int, aEvent: KeyEvent?): Boolean {
                //dismiss dialog
                aDialog?.dismiss()
                return true
            }
        })

        childFragmentManager.beginTransaction().run {
            add(dialog, "comment_block_dialog")
            // commitAllowingStateLoss lets the dialog be added even after the fragment's state was
            // saved. This matters because this method runs from the block request's failure
            // callback rather than directly from a tap. A dialog added that way may not be
            // restored.
            commitAllowingStateLoss()
        }
    }
}
