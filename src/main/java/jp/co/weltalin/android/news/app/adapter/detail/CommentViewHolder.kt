/*
 * Binds one user-comment row in a RecyclerView. The constructor looks up the row's subviews once
 * and packs most of them into a CommentItemView. bind hands that object the comment body, votes,
 * profile and expand handling. This class itself handles the reply summary, the share button, the
 * campaign banner click and the whole-row click. bind must run each time the holder gets a new
 * comment, since every listener captures that call's data.
 */
package jp.co.weltalin.android.news.app.adapter.detail

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.v2.domain.comment.CommentModule
import jp.co.weltalin.android.news.v2.domain.comment.CommentVote
import appcontext.AppContextHolder

class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val rootView = view
    private val contents: CommentItemView
    /**
     * These views are not part of CommentItemView and are set only by bind below.
     */
    private val replyAreaWithIcons: ViewGroup = view.findViewById(R.id.comment_reply_area_with_icons)
    private val replyCountWithIcons: TextView = view.findViewById(R.id.comment_reply_count)
    private val verticalLine: View = view.findViewById(R.id.user_comment_vertical_line)

    init {
        contents = CommentItemView(
                nameView = view.findViewById(R.id.comment_user_name),
                commentTextView = view.findViewById(R.id.comment_text),
                profileImageView = view.findViewById(R.id.comment_user_image),
                nameAndImageContainer = view.findViewById(R.id.comment_user_layout),
                dateTimeTextView = view.findViewById(R.id.comment_display_date),
                replyIcon = view.findViewById(R.id.comment_reply_num),
                replyArea = view.findViewById(R.id.comment_reply_area),
                shareButton = view.findViewById(R.id.comment_share),
                upIconArea = view.findViewById(R.id.comment_thumbsup),
                upIcon = view.findViewById(R.id.comment_thumbsup_icon),
                upCountView = view.findViewById(R.id.comment_thumbsup_num),
                downIconArea = view.findViewById(R.id.comment_thumbsdown),
                downIcon = view.findViewById(R.id.comment_thumbsdown_icon),
                downCountView = view.findViewById(R.id.comment_thumbsdown_num),
                contentsContainer = view.findViewById(R.id.comment_text_expand_tap),
                reportIcon = view.findViewById(R.id.comment_menu_text),
                expandCampaignBanner = view.findViewById(R.id.contents_campaign_expand_banner_area)
        )
    }

    fun bind(
            data: CommentModule.UserComment,
            isAchievedCampaignBanner: Boolean,
            isOpen: Boolean,
            onClickCallback: (CommentModule.UserComment) -> Unit,
            replyClickCallback: (CommentModule.UserComment) -> Unit,
            openCallback: (String) -> Unit,
            profileClickCallback: (Int, String, String, String) -> Unit,
            commentVoteCallback: (Int, CommentVote) -> Unit,
            commentUndoCallback: (Int, CommentVote) -> Unit,
            shareCallback: (Int, CommentModule.UserComment) -> Unit,
            hiddenVoteMode: Boolean,
            onClickCommentBottomBannerCallback: () -> Unit,
            onExpandCommentBottomBannerCallback: (() -> Unit)?) {
        // A tap on the row that no child view takes reports the whole comment.
        rootView.setOnClickListener {
            onClickCallback.invoke(data)
        }

        contents.bindComment(data, isAchievedCampaignBanner, isOpen, openCallback, profileClickCallback, commentVoteCallback, commentUndoCallback, hiddenVoteMode, onExpandCommentBottomBannerCallback)

        // The reply count is passed as text, so 3 replies fill the resource with "3".
        replyCountWithIcons.text = String.format(AppContextHolder.getString(R.string.comment_reply_count), data.replyCount.toString())
        // The reply icon inside the shared contents is always hidden. Replies show only through
        // replyAreaWithIcons.
        contents.replyIcon.visibility = View.GONE
        // With replyCount 2, the reply area and its vertical line are shown. With 0, both are
        // gone, so the two always change together.
        if (data.replyCount > 0) {
            replyAreaWithIcons.visibility = View.VISIBLE
            verticalLine.visibility = View.VISIBLE

        } else {
            replyAreaWithIcons.visibility = View.GONE
            verticalLine.visibility = View.GONE
        }
        // The listener is attached even when the area is hidden, so it works if a later bind makes
        // the area visible.
        replyAreaWithIcons.setOnClickListener {
            replyClickCallback.invoke(data)
        }

        // isShareable alone decides whether the button shows. The click passes the comment's index
        // along with the comment.
        contents.shareButton.visibility = if (data.isShareable) View.VISIBLE else View.GONE
        contents.shareButton.setOnClickListener {
            shareCallback.invoke(data.index, data)
        }

        // expandCampaignBanner may be null, so the click listener is attached only when the row
        // has that banner.
        contents.expandCampaignBanner?.setOnClickListener {
            onClickCommentBottomBannerCallback.invoke()
        }
    }


    companion object {
        @LayoutRes
        fun getLayoutId() = R.layout.item_rv_comment

        @LayoutRes
        fun getAltLayoutId() = R.layout.item_rv_comment_alt
    }
}
