/*
 * Renders a reply comment row on the my-profile screen by handing the comment data to a
 * CommentItemView built over views from two bindings of the same row, then turning that view's
 * callbacks into MyProfileClickEvent values passed to onClick. Each event is tagged with a
 * child-level MyProfileUlt and the comment's source as ci, and vote and undo events also carry a
 * map whose "cmt_id" is the vote's id. A vote whose state is UP is reported as AGREE_CHILD and any
 * other state as DISAGREE_CHILD. Requests to open replies go straight to commentOpenCallback with
 * the comment id, and the menu icon is always shown while its text stays hidden.
 */
package jp.co.weltalin.android.news.v2.app.mypage.myprofile.view

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.AnimatedItemBinding
import app.binding.HeaderSectionBinding
import jp.co.weltalin.android.news.app.adapter.detail.CommentItemView
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.MyProfileComment.CommentInfo.MyProfileEvent
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.MyProfileUlt
import jp.co.weltalin.android.news.v2.domain.comment.CommentVote

/**
 * マイプロフィールに表示する返信コメントのViewHolder
 */
@StabilityInferred(parameters = 0)
class MyProfileReplyCommentViewHolder(
    private val binding: HeaderSectionBinding,
    private val cellCommentContentsLayoutBinding: AnimatedItemBinding,
    val onClick: (MyProfileClickEvent) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /** コメント内容の表示 */
    private val contents: CommentItemView = CommentItemView(
        subtitle = binding.section.cellPostCommentMyName,
        topic = cellCommentContentsLayoutBinding.commentText,
        icon = binding.section.cellPostCommentMyImage,
        divider = binding.section.cellPostCommentTapArea,
        caption = binding.section.cellPostCommentElapsedTime,
        comment = cellCommentContentsLayoutBinding.commentReplyNum,
        reply = cellCommentContentsLayoutBinding.commentReplyArea,
        commentContainer = cellCommentContentsLayoutBinding.commentShare,
        content = cellCommentContentsLayoutBinding.commentThumbsup,
        progressBar = cellCommentContentsLayoutBinding.commentThumbsupIcon,
        diffCount = cellCommentContentsLayoutBinding.commentThumbsupNum,
        voteContainer = cellCommentContentsLayoutBinding.commentThumbsdown,
        lottieVoteAnimation = cellCommentContentsLayoutBinding.commentThumbsdownIcon,
        timestamp = cellCommentContentsLayoutBinding.commentThumbsdownNum,
        footer = cellCommentContentsLayoutBinding.commentTextExpandTap,
        container = binding.section.cellPostCommentMenuContent,
        supporterImage = cellCommentContentsLayoutBinding.badgeImage,
        memberImage = cellCommentContentsLayoutBinding.thumbnailImage
    )

    /**
     * Derives the contents binding from the header binding's root view, so both bindings look up
     * their child views inside one inflated row and callers need to supply only the
     * HeaderSectionBinding.
     */
    constructor(binding: HeaderSectionBinding, onClick: (MyProfileClickEvent) -> Unit)
        : this(binding, AnimatedItemBinding.bind(binding.root), onClick)

    /**
     * Runs once per holder, before the first bind, so the reply area starts hidden for every row
     * this holder later shows. Nothing in this class sets it again.
     */
    init {
        // 返信エリアは非表示
        cellCommentContentsLayoutBinding.commentReplyArea.isVisible = false
    }

    /**
     * 返信コメントのBind
     */
    fun bind(
        data: MyProfileEvent,
        isOpen: Boolean,
        isMine: Boolean,
        commentOpenCallback: (String) -> Unit,
        hiddenVoteMode: Boolean
    ) {
        // コメントの本体を表示するクラス
        contents.bindMyProfile(
            event = data,
            isOpen = isOpen,
            isMine = isMine,
            showRepliesCallBack = { commentId ->
                // コメントを開く
                commentOpenCallback(commentId)
            },
            ownerLinkCallback = { _, userId ->
                if (!data.isHidden) {
                    // An owner tap on a hidden comment sends no event, so no profile opens for it.
                    // The callback's first argument is ignored: userId comes from the view, while
                    // name and icon come from the bound data.
                    onClick(
                        MyProfileClickEvent.Profile(
                            userId = userId,
                            name = data.name,
                            iconUrl = data.image,
                            ult = MyProfileUlt.PROF_CHILD,
                            ci = data.source
                        )
                    )
                }
            },
            votePostCallback = { _, vote ->
                // コメントの賛成／反対をUpdateするクラスをイベントとして返す
                val ult = if (vote.state == CommentVote.State.UP) MyProfileUlt.AGREE_CHILD else MyProfileUlt.DISAGREE_CHILD
                onClick(
                    MyProfileClickEvent.Vote(
                        vote = vote,
                        ult = ult,
                        ci = data.source,
                        params = hashMapOf("cmt_id" to vote.id)
                    )
                )
            },
            voteUndoCallback = { _, vote ->
                // コメントの賛成／反対のUpdateを取り消すクラスをイベントとして返す
                onClick(
                    MyProfileClickEvent.Undo(
                        vote = vote,
                        ult = MyProfileUlt.CANCEL_CHILD,
                        ci = data.source,
                        params = hashMapOf("cmt_id" to vote.id)
                    )
                )
            },
            hiddenVoteMode
        )

        // 上の区切り線の表示／非表示設定
        binding.cellProfilePostDividerTop.isVisible = data.isTopDividerVisible
        binding.section.cellPostCommentMenuIcon.isVisible = true

        // メニューアイコンの表示
        binding.section.cellPostCommentMenuIcon.isVisible = true

        // メニューテキストは非表示
        binding.section.cellPostCommentMenuText.isVisible = false

        // メニューの挙動設定
        binding.section.cellPostCommentMenuIcon.setOnClickListener {
            // The listener is replaced on every bind so that its lambda captures the data of the
            // row now shown. Otherwise a recycled holder would report the menu of an earlier
            // comment.
            onMenuClick(this, data, it)
        }
    }

    /** メニュータップ時のイベントを通知する */
    private fun onMenuClick(holder: MyProfileReplyCommentViewHolder, data: MyProfileEvent, view: View) {
        // The whole bound MyProfileEvent is sent as menuInfo rather than just an id, tagged
        // MENU_CHILD.
        holder.onClick(
            MyProfileClickEvent.Menu(
                menuInfo = data,
                ult = MyProfileUlt.MENU_CHILD,
                ci = data.source
            )
        )
    }
}
