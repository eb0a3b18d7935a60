/*
 * Drives one recycler row of three mutually exclusive reaction buttons (informative, clear, new
 * point of view), each with a Lottie icon, a count and a label, plus a thanks label that opens
 * while a reaction is selected. bind resets all three to deselected without firing callbacks,
 * writes the counts from the data, restores the last reaction without animation or vote, then
 * installs click listeners. A tap on an unselected reaction deselects the other two, selects it
 * with animation and reports a vote; a tap on the selected one deselects it and reports a cancel.
 * Counts live only in the TextViews' text and are parsed back to Int on every change.
 * collapseAnimator is shared so that expanding can stop a running collapse.
 */
package jp.co.weltalin.android.news.app.adapter.detail

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import databinding.DetailReactionsBinding
import app.comment2.performHapticFeedback
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.v2.domain.ArticleReactions
import jp.co.weltalin.android.news.v2.domain.ReactionType
import appcontext.AppContextHolder

class ReactionViewHolder(private val binding : DetailReactionsBinding) : RecyclerView.ViewHolder(binding.root) {
    private val info = binding.informativeLayout
    private val clear = binding.clearLayout
    private val newPointOfView = binding.newPointOfViewLayout

    private val infoIcon =  binding.informativeImage
    private val clearIcon = binding.clearImage
    private val newPointOfViewIcon = binding.newPointOfViewImage
    private val infoCount = binding.informativeCountText
    private val clearCount = binding.clearCountText
    private val newPointOfViewCount = binding.newPointOfViewCountText
    private val infoCountLabel = binding.informativeCountLabel
    private val clearCountLabel = binding.clearCountLabel
    private val newPointOfViewCountLabel = binding.newPointOfViewCountLabel
    private val thanksLabel = binding.reactionsBtnThanks
    private val marginBottomView = binding.reactionsMarginBottom
    private val smallMarginBottomView = binding.reactionsWithCampaignMarginBottom
    /**
     * Only collapseThanks sets this and only expandThanks clears it; expand animators are never
     * stored here.
     */
    private var collapseAnimator: ValueAnimator? = null

    private fun onInfoClick(
        cancelClickCallback: (ReactionType, Boolean) -> Unit,
        voteClickCallback: (ReactionType) -> Unit,
        view: View
    ) {
        // Selection state is read from the icon's isSelected flag, which selectReaction and
        // deselectReaction keep in step with the layout's flag.
        val clicked = !infoIcon.isSelected
        if (clicked) {
            // info click
            deselectReaction(
                clear,
                clearIcon,
                clearCount,
                clearCountLabel,
                ReactionType.CLEAR,
                false,
                cancelClickCallback
            )
            // deselectReaction only decrements and reports a cancel for a selected icon, and only
            // one reaction can be selected at a time, so switching reactions fires at most one
            // cancel. That cancel carries isClicked false to mark it as caused by the switch.
            deselectReaction(
                newPointOfView,
                newPointOfViewIcon,
                newPointOfViewCount,
                newPointOfViewCountLabel,
                ReactionType.NEW_POINT_OF_VIEW,
                false,
                cancelClickCallback
            )
            // With animate true this plays the icon, gives haptic feedback, adds one to the shown
            // count and sends the vote callback.
            selectReaction(
                true,
                info,
                infoIcon,
                infoCount,
                infoCountLabel,
                ReactionType.INFORMATIVE,
                voteClickCallback
            )
            // If the label is already open and no collapse is running, expandThanks returns early,
            // so switching reactions leaves it open.
            expandThanks(true)
        } else {
            deselectReaction(
                info,
                infoIcon,
                infoCount,
                infoCountLabel,
                ReactionType.INFORMATIVE,
                true,
                cancelClickCallback
            )
            // A second tap on the selected reaction passes isClicked true, and with nothing
            // selected the label closes.
            collapseThanks(true)
        }
    }

    private fun onClearClick(
        cancelClickCallback: (ReactionType, Boolean) -> Unit,
        voteClickCallback: (ReactionType) -> Unit,
        view: View
    ) {
        // Same flow as onInfoClick, with the clear reaction as the one being selected.
        val clicked = !clearIcon.isSelected
        if (clicked) {
            // clear click
            deselectReaction(
                info,
                infoIcon,
                infoCount,
                infoCountLabel,
                ReactionType.INFORMATIVE,
                false,
                cancelClickCallback
            )
            deselectReaction(
                newPointOfView,
                newPointOfViewIcon,
                newPointOfViewCount,
                newPointOfViewCountLabel,
                ReactionType.NEW_POINT_OF_VIEW,
                false,
                cancelClickCallback
            )
            selectReaction(
                true,
                clear,
                clearIcon,
                clearCount,
                clearCountLabel,
                ReactionType.CLEAR,
                voteClickCallback
            )
            expandThanks(true)
        } else {
            deselectReaction(
                clear,
                clearIcon,
                clearCount,
                clearCountLabel,
                ReactionType.CLEAR,
                true,
                cancelClickCallback
            )
            collapseThanks(true)
        }
    }

    private fun onNewPointOfViewClick(
        cancelClickCallback: (ReactionType, Boolean) -> Unit,
        voteClickCallback: (ReactionType) -> Unit,
        view: View
    ) {
        // Same flow as onInfoClick, with the new point of view reaction as the one being selected.
        val clicked = !newPointOfViewIcon.isSelected
        if (clicked) {
            // new point of view click
            deselectReaction(
                info,
                infoIcon,
                infoCount,
                infoCountLabel,
                ReactionType.INFORMATIVE,
                false,
                cancelClickCallback
            )
            deselectReaction(
                clear,
                clearIcon,
                clearCount,
                clearCountLabel,
                ReactionType.CLEAR,
                false,
                cancelClickCallback
            )
            selectReaction(
                true,
                newPointOfView,
                newPointOfViewIcon,
                newPointOfViewCount,
                newPointOfViewCountLabel,
                ReactionType.NEW_POINT_OF_VIEW,
                voteClickCallback
            )
            expandThanks(true)
        } else {
            deselectReaction(
                newPointOfView,
                newPointOfViewIcon,
                newPointOfViewCount,
                newPointOfViewCountLabel,
                ReactionType.NEW_POINT_OF_VIEW,
                true,
                cancelClickCallback
            )
            collapseThanks(true)
        }
    }

    /**
     * ありがとう メッセージ 展開
     *
     * @param animate アニメーションを行う場合はtrue
     */
    private fun expandThanks(animate: Boolean) {
        // A running collapse is cancelled so that it cannot hide the label afterwards.
        val collapsing = collapseAnimator?.isRunning == true
        // The running state is read before cancel, because isRunning is false once the animator is
        // cancelled.
        collapseAnimator?.cancel()
        collapseAnimator = null
        // The collapse listener sets GONE on cancel, so VISIBLE must be set after the cancel
        // above.
        thanksLabel.visibility = View.VISIBLE
        // A partly collapsed label still has a height above 0, so the collapsing flag forces it to
        // reopen. The animation then restarts from 0 rather than from the partial height.
        if (thanksLabel.height > 0 && !collapsing) {
            // すでに展開状態なら何もしない
            return
        }

        if (animate) {
            // Animates the height from 0 to the full dimension over 350 ms. Alpha follows height
            // divided by the full height, so halfway up the label is at alpha 0.5.
            val animator = ValueAnimator.ofFloat(
                0f,
                AppContextHolder.getDimension(R.dimen.app_detail_reactin_thanks_height)
            )
            animator.duration = 350L
            animator.interpolator = FastOutSlowInInterpolator()
            animator.addUpdateListener {
                val height = it.animatedValue as? Float
                    ?: AppContextHolder.getDimension(R.dimen.app_detail_reactin_thanks_height)
                thanksLabel.alpha =
                    height / AppContextHolder.getDimension(R.dimen.app_detail_reactin_thanks_height)
                // The height is truncated to whole pixels, and requestLayout is needed for the new
                // layout params to take effect.
                thanksLabel.layoutParams.height = height.toInt()
                thanksLabel.requestLayout()
            }
            animator.start()
        } else {
            // This path is used from bind. It sets the full height directly and leaves alpha as it
            // was.
            thanksLabel.layoutParams.height =
                AppContextHolder.getDimension(R.dimen.app_detail_reactin_thanks_height).toInt()
        }
    }

    /**
     * ありがとう メッセージ 折りたたみ
     *
     * @param animate アニメーションを行う場合はtrue
     */
    private fun collapseThanks(animate: Boolean) {
        // height is the laid-out height, so 0 means the label is already closed.
        if (thanksLabel.height == 0) {
            // すでに非表示状態
            return
        }

        if (animate) {
            // Starts from the current height, so a label that is only partly open shrinks from
            // where it is.
            val animator = ValueAnimator.ofFloat(thanksLabel.height.toFloat(), 0f)
            animator.duration = 350L
            animator.interpolator = FastOutSlowInInterpolator()
            animator.addUpdateListener {
                val height = it.animatedValue as? Float ?: 0f
                // Alpha is measured against the full dimension, not the start height. For example,
                // a collapse from a partial height starts at a matching partial alpha.
                thanksLabel.alpha =
                    height / AppContextHolder.getDimension(R.dimen.app_detail_reactin_thanks_height)
                thanksLabel.layoutParams.height = height.toInt()
                thanksLabel.requestLayout()
            }
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                // Both end and cancel hide the label, so a collapse that expandThanks interrupts
                // also sets GONE.
                override fun onAnimationEnd(animation: Animator) {
                    thanksLabel.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {
                    thanksLabel.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
            collapseAnimator = animator
            animator.start()
        } else {
            // The non-animated collapse sets height 0 but leaves visibility unchanged.
            thanksLabel.layoutParams.height = 0
        }
    }

    private fun selectReaction(
        animate: Boolean,
        layout: ConstraintLayout,
        icon: LottieAnimationView,
        count: TextView,
        label: TextView,
        reactionType: ReactionType,
        voteClickCallback: (ReactionType) -> Unit
    ) {
        layout.isSelected = true
        icon.isSelected = true
        icon.isEnabled = true
        if (animate) {
            icon.playAnimation()
            performHapticFeedback()
            // The text must hold a plain integer or toInt throws; for example, "12" becomes "13".
            count.text = "${count.text.toString().toInt().plus(1)}"
            voteClickCallback.invoke(reactionType)
        } else {
            // This path is used from bind. It jumps to the last frame and sends no vote, so
            // restoring state does not count twice.
            icon.progress = 1f
        }
        // Makes a selected reaction show at least 1. For example, data with count 0 but that
        // reaction as lastReactionType is shown as "1".
        if (count.text.toString() == "0") {
            count.text = "1"
        }
        label.setTextColor(AppContextHolder.getColor(R.color.RedText))
    }

    private fun deselectReaction(
        layout: ConstraintLayout,
        icon: LottieAnimationView,
        count: TextView,
        label: TextView,
        reactionType: ReactionType,
        isClicked: Boolean,
        cancelClickCallback: (ReactionType, Boolean) -> Unit
    ) {
        // Stops any running Lottie animation so that the progress reset below is not overwritten
        // by later frames.
        icon.cancelAnimation()
        icon.isEnabled = true
        // Only a selected icon loses one from its count and reports a cancel. Deselecting an
        // unselected icon changes neither count nor callbacks.
        if (icon.isSelected) {
            val countValue = count.text.toString().toInt().minus(1)
            // The count is clamped at zero, so "0" gives -1, which is shown as "0".
            count.text = if (countValue < 0) "0" else "$countValue"
            cancelClickCallback.invoke(reactionType, isClicked)
        }
        layout.isSelected = false
        icon.isSelected = false
        icon.progress = 0f
        label.setTextColor(AppContextHolder.getColor(R.color.BlackText))
    }

    fun bind(
        data: ArticleReactions,
        isSmallMargin: Boolean,
        voteClickCallback: (ReactionType) -> Unit,
        cancelClickCallback: (ReactionType, Boolean) -> Unit
    ) {
        // The animation files are picked on every bind, so a recycled holder follows the current
        // dark mode setting.
        if (AppContextHolder.isDarkMode(AppContextHolder.getContext())) {
            infoIcon.setAnimation(R.raw.reaction_info_dm)
            clearIcon.setAnimation(R.raw.reaction_clear_dm)
            newPointOfViewIcon.setAnimation(R.raw.reaction_new_point_of_view_dm)
        } else {
            infoIcon.setAnimation(R.raw.reaction_info)
            clearIcon.setAnimation(R.raw.reaction_clear)
            newPointOfViewIcon.setAnimation(R.raw.reaction_new_point_of_view)
        }
        // A recycled holder may still show the previous item's selection. This reset clears it
        // with a no-op callback, so no cancel is reported for that item.
        val noCancel: (ReactionType, Boolean) -> Unit = { _, _ -> }
        deselectReaction(info, infoIcon, infoCount, infoCountLabel, ReactionType.INFORMATIVE, false, noCancel)
        deselectReaction(clear, clearIcon, clearCount, clearCountLabel, ReactionType.CLEAR, false, noCancel)
        deselectReaction(newPointOfView, newPointOfViewIcon, newPointOfViewCount, newPointOfViewCountLabel, ReactionType.NEW_POINT_OF_VIEW, false, noCancel)
        // Counts are written after the reset, because the reset can lower the count of a reaction
        // that was selected.
        infoCount.text = data.informativeCount.toString()
        clearCount.text = data.clearCount.toString()
        newPointOfViewCount.text = data.newPointOfViewCount.toString()

        marginBottomView.visibility = if (!isSmallMargin) View.VISIBLE else View.GONE
        smallMarginBottomView.visibility = if (isSmallMargin) View.VISIBLE else View.GONE

        // The last reaction is restored without animation or vote. NONE closes the label at once.
        when (data.lastReactionType) {
            ReactionType.INFORMATIVE -> {
                selectReaction(
                    false,
                    info,
                    infoIcon,
                    infoCount,
                    infoCountLabel,
                    ReactionType.INFORMATIVE,
                    voteClickCallback
                )
                expandThanks(false)
            }
            ReactionType.CLEAR -> {
                selectReaction(
                    false,
                    clear,
                    clearIcon,
                    clearCount,
                    clearCountLabel,
                    ReactionType.CLEAR,
                    voteClickCallback
                )
                expandThanks(false)
            }
            ReactionType.NEW_POINT_OF_VIEW -> {
                selectReaction(
                    false,
                    newPointOfView,
                    newPointOfViewIcon,
                    newPointOfViewCount,
                    newPointOfViewCountLabel,
                    ReactionType.NEW_POINT_OF_VIEW,
                    voteClickCallback
                )
                expandThanks(false)
            }
            ReactionType.NONE -> {
                collapseThanks(false)
            }
        }

        // The listeners are replaced on every bind, so they always call the callbacks of the
        // current item.
        info.setOnClickListener {
            onInfoClick(cancelClickCallback, voteClickCallback, it)
        }
        clear.setOnClickListener {
            onClearClick(cancelClickCallback, voteClickCallback, it)
        }
        newPointOfView.setOnClickListener {
            onNewPointOfViewClick(cancelClickCallback, voteClickCallback, it)
        }
    }

    /**
     * Holds no state. It only passes the bound data to onShowed.
     */
    fun reportShown(
        data: ArticleReactions,
        onShowed: (ArticleReactions) -> Unit
    ) {
        onShowed.invoke(data)
    }
}
