/*
 * Binds one comment row's views to either a profile-page comment or an article comment, and
 * handles its up/down vote, expand and profile-name taps. Each bind method sets text, visibility
 * and vote-button state from the data, then installs click listeners that capture that data. The
 * vote listeners work out counts from the bound snapshot, read the current vote from the lottie
 * icons' isSelected flag, and check CommentThumbCache so that an opposite vote blocks the tap. The
 * private state helpers keep the two icons mutually exclusive: selecting one disables and rewinds
 * the other.
 */
package jp.co.weltalin.android.news.app.adapter.detail

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import appcontext.getAppContext
import appcontext.getColor
import appcontext.getDimension
import com.airbnb.lottie.LottieAnimationView
import haptic.vibrate2
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.app.view.NewsImageView
import jp.co.weltalin.android.news.libs.comment.CommentUtil
import jp.co.weltalin.android.news.libs.comment.model.CommentThumbCache
import jp.co.weltalin.android.news.libs.tools.TimeUtil
import jp.co.weltalin.android.news.v2.app.comment.CommentVoteStyle
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.MyProfileComment
import jp.co.weltalin.android.news.v2.domain.comment.CommentModule
import jp.co.weltalin.android.news.v2.domain.comment.CommentVote
import viewext.setMargins

/**
 * Holds the views of one comment row; reply and share are public so callers can attach their own
 * listeners. Because upIconDisable and downIconDisable are nullable and used with safe calls,
 * layouts that lack them simply skip the disabled-icon swap.
 */
data class CommentItemView(
    private val name: TextView,
    private val text: TextView,
    private val profileImage: NewsImageView,
    private val nameLayout: View,
    private val postedTime: TextView,
    private val replyCount: TextView,
    val reply: View,
    val share: View,
    private val up: LinearLayout,
    private val upIcon: LottieAnimationView,
    private val upCount: TextView,
    private val down: LinearLayout,
    private val downIcon: LottieAnimationView,
    private val downCount: TextView,
    private val expand: ViewGroup,
    private val menu: View,
    val expandCampaignBanner: ImageView? = null,
    private val upIconDisable: ImageView? = null,
    private val downIconDisable: ImageView? = null
) {

    fun bindMyProfile(
        data: MyProfileComment.CommentInfo,
        isOpen: Boolean,
        isMine: Boolean,
        openCallback: (String) -> Unit,
        profileClickCallback: (Int, String) -> Unit,
        commentVoteCallback: (Int, CommentVote) -> Unit,
        commentUndoCallback: (Int, CommentVote) -> Unit,
        hiddenVoteMode: Boolean = false
    ) {

        // Text is shortened only if the data asks for it and the caller has not marked this
        // comment open; the caller learns the id through openCallback.
        val hasShrunkText = data.shouldShrink() && !isOpen
        name.text = data.name
        text.text = data.getDisplayText(hasShrunkText)
        replyCount.text = data.replyCount.toString()
        profileImage.loadImage(data.profileImageUrl)
        expand.visibility = if (hasShrunkText) View.VISIBLE else View.GONE
        postedTime.visibility = View.VISIBLE
        postedTime.text = data.postedTime
        // On the user's own comment, the animated icons are swapped for the static disabled images
        // and the vote backgrounds are removed.
        upIcon.visibility = if (isMine) View.GONE else View.VISIBLE
        downIcon.visibility = if (isMine) View.GONE else View.VISIBLE
        upIconDisable?.visibility = if (isMine) View.VISIBLE else View.GONE
        downIconDisable?.visibility = if (isMine) View.VISIBLE else View.GONE
        if (isMine) {
            up.setBackgroundColor(Color.TRANSPARENT)
            down.setBackgroundColor(Color.TRANSPARENT)
        } else {
            up.setBackgroundResource(R.drawable.bg_vote_button)
            down.setBackgroundResource(R.drawable.bg_vote_button)
        }

        // Count hiding here also depends on isMine, while the layout block below uses hidden mode
        // alone.
        val isHiddenVote = CommentVoteStyle.isVoteHidden(hiddenVoteMode, isMine)
        CommentVoteStyle.updateVoteCounts(
            false, isHiddenVote, data.thumbsUpCount, data.thumbsDownCount, upCount, downCount
        )

        if (CommentVoteStyle.isVoteHidden(hiddenVoteMode)) {
            up.setPaddingRelative(0, 0, 0, 0)
            // On one's own comment, the down button keeps its existing end padding.
            down.setPaddingRelative(0, 0, if(isMine) down.paddingEnd else 0, 0)
            down.setMargins(start = getDimension(R.dimen.margin_4).toInt())
            share.setPaddingRelative(0, 0, 0, 0)
            share.setMargins(start = 0, end = getDimension(R.dimen.margin_12).toInt())
        }

        // Own comments always show disabled buttons, whatever their stored vote state; otherwise
        // state 1 shows up-voted, 2 down-voted, and any other value neutral.
        if (isMine) {
            disableVoteButtons()
        } else {
            when (data.state) {
                1 -> setUpVoted(animate = false)
                2 -> setDownVoted(animate = false)
                else -> resetVoteButtons()
            }
        }

        // The listener is still set but exits early for own comments, and the layout is also made
        // non-clickable.
        nameLayout.setOnClickListener {
            if (isMine) return@setOnClickListener

            profileClickCallback.invoke(data.index, data.profileUrl)
        }
        nameLayout.isClickable = !isMine

        // Tapping expand shows the full text at once and reports the id, so a later rebind can
        // pass isOpen = true.
        expand.setOnClickListener {
            expand.visibility = View.GONE
            text.text = data.text
            openCallback.invoke(data.id)
        }

        up.setOnClickListener {
            if (isMine) return@setOnClickListener

            // The vote cache is read at tap time rather than data.state, so a down vote recorded
            // after binding still blocks an up vote.
            val cache = CommentThumbCache(getAppContext())
            // Already voted down
            if (cache.getVoteState(data.id) == 2) {
                return@setOnClickListener
            }

            // isUndo is true when the up icon is already selected, which setUpVoted sets and
            // resetVoteButtons clears.
            val voteData = CommentVote(
                commentId = data.id,
                state = CommentVote.State.UP,
                contentId = data.contentId,
                isUndo = upIcon.isSelected,
                isOwnComment = data.isOwnComment
            )
            if (voteData.isUndo) {
                commentUndoCallback.invoke(data.index, voteData)
                // The count is derived from the bound snapshot, not the shown text: with state 1
                // and 5 up votes, undo shows 4; with state 0 and 5, undo shows 5 again. The result
                // is clamped at 0.
                var newUpCount = if (data.state == 1) data.thumbsUpCount - 1 else data.thumbsUpCount
                if (newUpCount < 0) {
                    newUpCount = 0
                }
                upCount.text = newUpCount.toString()
                upIcon.cancelAnimation()
                resetVoteButtons()
            } else {

                commentVoteCallback.invoke(data.index, voteData)
                // With state 0 and 5 up votes, voting shows 6; with state 1 (already counted), it
                // shows 5.
                val newUpCount = if (data.state == 1) data.thumbsUpCount else data.thumbsUpCount + 1
                upCount.text = newUpCount.toString()
                setUpVoted(animate = true)
            }
        }
        down.setOnClickListener {
            if (isMine) return@setOnClickListener

            val cache = CommentThumbCache(getAppContext())
            // Already voted up
            if (cache.getVoteState(data.id) == 1) {
                return@setOnClickListener
            }

            val voteData = CommentVote(
                commentId = data.id,
                state = CommentVote.State.DOWN,
                contentId = data.contentId,
                isUndo = downIcon.isSelected,
                isOwnComment = data.isOwnComment
            )
            if (voteData.isUndo) {
                commentUndoCallback.invoke(data.index, voteData)
                var newDownCount = if (data.state == 2) data.thumbsDownCount - 1 else data.thumbsDownCount
                if (newDownCount < 0) {
                    newDownCount = 0
                }
                // When counts are hidden, only the icon state changes.
                if (!CommentVoteStyle.isVoteHidden(hiddenVoteMode, isMine)) {
                    downCount.text = newDownCount.toString()
                }
                downIcon.cancelAnimation()
                resetVoteButtons()
            } else {
                commentVoteCallback.invoke(data.index, voteData)
                val newDownCount = if (data.state == 2) data.thumbsDownCount else data.thumbsDownCount + 1
                if (!CommentVoteStyle.isVoteHidden(hiddenVoteMode, isMine)) {
                    downCount.text = newDownCount.toString()
                }
                setDownVoted(animate = true)
            }
        }
    }

    /**
     * Article-comment variant: it hides the menu, passes user id and name to the profile callback,
     * has no own-comment handling, and may reveal the campaign banner on an up vote.
     */
    fun bindComment(
        data: CommentModule.CommentItem,
        isAchievedCampaignBanner: Boolean,
        isOpen: Boolean,
        openCallback: (String) -> Unit,
        profileClickCallback: (Int, String, String, String) -> Unit,
        commentVoteCallback: (Int, CommentVote) -> Unit,
        commentUndoCallback: (Int, CommentVote) -> Unit,
        hiddenVoteMode: Boolean = false,
        onExpandCampaignBanner: (() -> Unit)? = null
    ) {

        val hasShrunkText = data.shouldShrunk && !isOpen

        name.text = data.name
        text.text = if (hasShrunkText) data.shrunkText else data.text
        replyCount.text = data.replyCount.toString()
        profileImage.loadImage(data.profileImageUrl)
        expand.visibility = if (hasShrunkText) View.VISIBLE else View.GONE
        menu.visibility = View.GONE
        postedTime.visibility = View.VISIBLE
        postedTime.text = data.postedTime

        // Both visibility flags come from hidden mode alone here.
        CommentVoteStyle.updateVoteCounts(
            CommentVoteStyle.isVoteHidden(hiddenVoteMode), CommentVoteStyle.isVoteHidden(hiddenVoteMode), data.thumbsUpCount, data.thumbsDownCount, upCount, downCount
        )

        // Hidden mode removes the button padding and instead pushes the up count in by a fixed
        // start margin.
        if (CommentVoteStyle.isVoteHidden(hiddenVoteMode)) {
            up.setPaddingRelative(0, 0, 0, 0)
            upCount.setMargins(start = getDimension(R.dimen.margin_16).toInt())

            down.setPaddingRelative(0, 0, 0, 0)
            down.setMargins(start = 0)

            share.setPaddingRelative(0, 0, 0, 0)
            share.setMargins(start = 0, end = getDimension(R.dimen.margin_12).toInt())
        }

        // Restores the icons without animation from the stored state: 1 up, 2 down, anything else
        // neutral.
        when (data.state) {
            1 -> setUpVoted(animate = false)
            2 -> setDownVoted(animate = false)
            else -> resetVoteButtons()
        }

        nameLayout.setOnClickListener {
            profileClickCallback.invoke(data.index, data.profileUrl, data.userId, data.name)
        }

        expand.setOnClickListener {
            expand.visibility = View.GONE
            text.text = data.text
            openCallback.invoke(data.id)
        }

        up.setOnClickListener {
            val cache = CommentThumbCache(getAppContext())
            // Already voted down
            if (cache.getVoteState(data.id) == 2) {
                // A blocked tap clears the button's background so it looks inactive; an allowed
                // tap restores the default background.
                CommentUtil.clearBackground(it)
                return@setOnClickListener
            } else {
                CommentUtil.setDefaultBackground(it)
            }

            // Votes sent from this variant are always marked as not the user's own comment.
            val voteData = CommentVote(
                commentId = data.id,
                state = CommentVote.State.UP,
                contentId = data.contentId,
                isUndo = upIcon.isSelected,
                isOwnComment = false
            )
            if (voteData.isUndo) {
                commentUndoCallback.invoke(data.index, voteData)
                var newUpCount = if (data.state == 1) data.thumbsUpCount - 1 else data.thumbsUpCount
                if (newUpCount < 0) {
                    newUpCount = 0
                }
                if (!CommentVoteStyle.isVoteHidden(hiddenVoteMode)) {
                    upCount.text = newUpCount.toString()
                }
                upIcon.cancelAnimation()
                resetVoteButtons()

            } else {
                // The banner appears at most once per date key. It needs a previous vote time on
                // an earlier day and the banner not already visible. For example, if the last vote
                // was yesterday it opens; a second vote today compares equal and does nothing.
                if (isAchievedCampaignBanner) {
                    val today = TimeUtil.getDateKey(System.currentTimeMillis())
                    val lastVoteDate = TimeUtil.getDateKey(cache.getCommentVoteTime(getAppContext()))

                    expandCampaignBanner?.let {
                        if (!it.isVisible && lastVoteDate < today) {
                            // The extra bottom margin is applied only when replies follow the
                            // comment.
                            if (data.replyCount > 0) {
                                // コメントへの返信数が0でない
                                it.setMargins(
                                    bottom = getDimension(R.dimen.campaign_banner_margin_bottom).toInt()
                                )
                            }
                            it.visibility = View.VISIBLE

                            onExpandCampaignBanner?.invoke()
                        }
                    }

                    // Runs on every non-undo up vote while the campaign is achieved, even if the
                    // banner did not open, so later votes the same day never reopen it.
                    cache.updateLastVoteTime(getAppContext())
                }

                commentVoteCallback.invoke(data.index, voteData)
                val newUpCount = if (data.state == 1) data.thumbsUpCount else data.thumbsUpCount + 1
                if (!CommentVoteStyle.isVoteHidden(hiddenVoteMode)) {
                    upCount.text = newUpCount.toString()
                }
                setUpVoted(animate = true)
            }
        }

        down.setOnClickListener {
            val cache = CommentThumbCache(getAppContext())
            // Already voted up
            if (cache.getVoteState(data.id) == 1) {
                CommentUtil.clearBackground(it)
                return@setOnClickListener
            } else {
                CommentUtil.setDefaultBackground(it)
            }

            val voteData = CommentVote(
                commentId = data.id,
                state = CommentVote.State.DOWN,
                contentId = data.contentId,
                isUndo = downIcon.isSelected,
                isOwnComment = false
            )
            if (voteData.isUndo) {
                commentUndoCallback.invoke(data.index, voteData)
                // Same rule as the up count: with state 2 and 3 down votes, undo shows 2; with
                // state 0, it stays 3. The value never drops below 0.
                var newDownCount = if (data.state == 2) data.thumbsDownCount - 1 else data.thumbsDownCount
                if (newDownCount < 0) {
                    newDownCount = 0
                }
                if (!CommentVoteStyle.isVoteHidden(hiddenVoteMode)) {
                    downCount.text = newDownCount.toString()
                }
                downIcon.cancelAnimation()
                resetVoteButtons()
            } else {
                commentVoteCallback.invoke(data.index, voteData)
                // With state 0 and 3 down votes, voting shows 4; with state 2, it stays 3.
                val newDownCount =
                    if (data.state == 2) data.thumbsDownCount else data.thumbsDownCount + 1
                if (!CommentVoteStyle.isVoteHidden(hiddenVoteMode)) {
                    downCount.text = newDownCount.toString()
                }
                setDownVoted(animate = true)
            }
        }
    }

    /**
     * Enables both icons and clears their selection and progress, so the next tap on either is
     * treated as a new vote rather than an undo.
     */
    fun resetVoteButtons() {
        upIcon.isEnabled = true
        upIcon.isSelected = false
        upIcon.progress = 0f
        upCount.setTextColor(getColor(R.color.vote_text_default))

        downIcon.isEnabled = true
        downIcon.isSelected = false
        downIcon.progress = 0f
        downCount.setTextColor(getColor(R.color.vote_text_default))
    }

    /**
     * Only enabled flags and count colors change; selection and progress are left as they were.
     */
    private fun disableVoteButtons() {
        upIcon.isEnabled = false
        downIcon.isEnabled = false
        upCount.setTextColor(getColor(R.color.vote_text_disable))
        downCount.setTextColor(getColor(R.color.vote_text_disable))
    }

    /**
     * The up icon is disabled and rewound first so only one vote direction can look active.
     * Cancelling before setting progress to 0 stops a running animation from advancing it again.
     */
    private fun setDownVoted(animate: Boolean = false) {
        upIcon.isEnabled = false
        upIcon.isSelected = false
        upIcon.cancelAnimation()
        upIcon.progress = 0f
        upCount.setTextColor(getColor(R.color.vote_text_default))

        downIcon.isEnabled = true
        downIcon.isSelected = true
        // A live tap plays the animation with haptic feedback; binding jumps straight to the final
        // frame so rebinding does not replay it.
        if (animate) {
            downIcon.playAnimation()
            vibrate2()
        } else {
            downIcon.progress = 1f
        }
        downCount.setTextColor(getColor(R.color.down_vote_green))
    }

    /**
     * Mirror of setDownVoted: marks up as chosen and disables and rewinds the down icon.
     */
    private fun setUpVoted(animate: Boolean = false) {
        upIcon.isSelected = true
        upIcon.isEnabled = true
        if (animate) {
            upIcon.playAnimation()
            vibrate2()
        } else {
            upIcon.progress = 1f
        }
        upCount.setTextColor(getColor(R.color.up_vote_red))

        // Disabling the down icon here does not stop its listener, so the cache check in the
        // listener is what blocks the opposite vote.
        downIcon.isEnabled = false
        downIcon.isSelected = false
        downIcon.cancelAnimation()
        downIcon.progress = 0f
        downCount.setTextColor(getColor(R.color.vote_text_default))
    }
}
