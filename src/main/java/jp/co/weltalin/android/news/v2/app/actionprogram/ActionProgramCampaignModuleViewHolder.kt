/*
 * Binds an action-program campaign item into a RecyclerView row. The button image is chosen from
 * lottieInfoState, and the achieved phrase and cracker are shown only for ACHIEVED. Login state
 * picks the top or bottom description, and each achievement icon's selected state is set from the
 * item's display checks. When ACHIEVED and shouldStartAchievedAnimation agree, a confetti Lottie
 * animation plays on the banner, and onAnimation receives LevelBannerDefaults when it ends. Later
 * binds on the same holder show a static banner image instead. Every view is looked up nullably,
 * so missing ids are skipped silently.
 */
package jp.co.weltalin.android.news.v2.app.actionprogram

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import animation.setLottieAnimation
import com.airbnb.lottie.LottieAnimationView
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.app.view.NewsImageView
import jp.co.weltalin.android.news.app.view.NewsTextView
import jp.co.weltalin.android.news.v2.domain.Campaign

class ActionProgramCampaignModuleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val button: FrameLayout? = view.findViewById(R.id.actionProgram_button)
    private val buttonImage: NewsImageView? = view.findViewById(R.id.actionProgram_button_image)
    private val reactionAchievement: NewsImageView? = view.findViewById(R.id.module_reaction_achievement)
    private val commentVoteAchievement: NewsImageView? = view.findViewById(R.id.module_comment_vote_achievement)
    private val commentPostAchievement: NewsImageView? = view.findViewById(R.id.module_comment_post_achievement)
    private val level2Achievement: NewsImageView? = view.findViewById(R.id.module_level2_achievement)
    private val level3Achievement: NewsImageView? = view.findViewById(R.id.module_level3_achievement)
    private val topDescription: View? = view.findViewById(R.id.module_description_not_login)
    private val bottomDescription: View? = view.findViewById(R.id.module_description_login)
    private val achievedPhrase: NewsTextView? = view.findViewById(R.id.module_description_achieved_phrase)
    private val achievedCracker: Group? = view.findViewById(R.id.module_description_achieved_cracker)
    private val lottieBanner: LottieAnimationView? = view.findViewById(R.id.actionProgram_lottie_banner)

    /**
     * Belongs to the holder, not the data. It becomes true only when confetti finishes, so it
     * persists across recycling.
     */
    private var isAnimated: Boolean = false

    constructor(inflater: LayoutInflater, parent: ViewGroup) :
        this(inflater.inflate(R.layout.list_item_action_program_campaign_module, parent, false))

    fun bind(
        data: ActionProgramCampaignMapper,
        onClick: (ActionProgramClickEvent) -> Unit,
        onAnimation: (LevelBannerDefaults) -> Unit,
    ): ActionProgramCampaignMapper {
        // Reset on every bind because holders are reused. Only the ACHIEVED branch makes these
        // views visible again.
        achievedPhrase?.visibility = View.GONE
        achievedCracker?.visibility = View.GONE
        // The when covers all three states, so resId is always assigned.
        val resId = when (data.actionProgram.lottieInfoState) {
            Campaign.ActionProgram.State.ACHIEVED -> {
                achievedPhrase?.visibility = View.VISIBLE
                achievedCracker?.visibility = View.VISIBLE

                // フルアニメーションをさせるかのフラグ
                if (data.actionProgram.shouldStartAchievedAnimation()) {
                    animateLottie {
                        onAnimation(LevelBannerDefaults)
                    }
                }

                R.drawable.gtoc_actionprogram_achivement_done
            }

            Campaign.ActionProgram.State.NOT_ACHIEVED -> {
                R.drawable.gtoc_actionprogram_achivement_not_done
            }

            Campaign.ActionProgram.State.LOGOUT -> {
                R.drawable.gtoc_actionprogram_achivement_logout
            }
        }
        buttonImage?.setImageResource(resId)
        // The listener is replaced on each bind and captures this item's clickEvent.
        button?.setOnClickListener {
            onClick.invoke(data.clickEvent)
        }

        with(data.actionProgram) {
            topDescription?.visibility = if (!isLogin) View.VISIBLE else View.GONE
            bottomDescription?.visibility = if (isLogin) View.VISIBLE else View.GONE
            reactionAchievement?.isSelected = displayAchievementReactions()
            commentVoteAchievement?.isSelected = displayAchievementCommentVote()
            commentPostAchievement?.isSelected = displayAchievementCommentPost()
            val isLevel2 = displayAchievementLevel2()
            val isLevel3 = displayAchievementLevel3()
            // Level 3 implies level 2 here. With isLevel2 false and isLevel3 true, both icons are
            // selected.
            level2Achievement?.isSelected = isLevel2 || isLevel3
            level3Achievement?.isSelected = isLevel3
        }
        // The same data object is returned unchanged.
        return data
    }

    // ///////////////////////////////////////////////
    // Lottie animation
    // ///////////////////////////////////////////////

    private fun animateLottie(onAnimation: () -> Unit) {
        // Once confetti has finished on this holder, later calls show the static banner image and
        // never call onAnimation.
        if (isAnimated) {
            lottieBanner?.setImageResource(R.drawable.gtoc_actionprogram_lottie_banner)
            return
        }

        lottieBanner?.let {
            // onAnimation runs before isAnimated is set. If lottieBanner is null, neither happens,
            // and the callback never fires.
            it.setLottieAnimation(resourceId = R.raw.confetti_100_frams, onEnd = { onAnimation(); isAnimated = true })
        }
    }
}
