/*
 * Holds the previous and current ActionProgramLevel and derives the level banner's icon drawable
 * and slk label from them. When the level moved by one step, it also picks a raw animation.
 * isAnimatedOn uses the recorded levelChangeAnimatedDate to decide whether that animation should
 * play.
 */
package jp.co.weltalin.android.news.v2.app.actionprogram

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import news.ui.ext.addDay
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.v2.domain.actionprogram.ActionProgramLevel
import app.logging.AdItem
import java.util.Date

/**
 * Data class equality and hashCode cover all four constructor values, including
 * levelChangeAnimatedDate and sec.
 */
data class UserLevelBannerViewItem(
    private val previousUserLevel: ActionProgramLevel,
    private val currentUserLevel: ActionProgramLevel,
    private val levelChangeAnimatedDate: Date? = null, //前回アニメーションをしたのがいつかを記録しておく。日付が違うときだけアニメーションする。
    override val sec: String = "level"
) : AdItem {
    /**
     * This when has no else branch, so every ActionProgramLevel subtype needs a branch here and in
     * slk.
     */
    @DrawableRes
    fun getIconRes(): Int =
        when (currentUserLevel) {
            is ActionProgramLevel.DefaultLevel -> R.drawable.img_actionprogram_level_one
            is ActionProgramLevel.LevelTwo -> R.drawable.img_actionprogram_level_two
            is ActionProgramLevel.LevelThree -> R.drawable.img_actionprogram_level_three
        }

    /**
     * Pairs with sec for AdItem, for example sec "level" with slk "level_2" when currentUserLevel
     * is LevelTwo.
     */
    override val slk: String
        get() = when (currentUserLevel) {
            ActionProgramLevel.DefaultLevel -> "level_1"
            ActionProgramLevel.LevelTwo -> "level_2"
            ActionProgramLevel.LevelThree -> "level_3"
        }

    /**
     * Only one-step changes map to a resource, and a jump between DefaultLevel and LevelThree
     * falls to else and returns null.
     */
    @RawRes
    fun getAnimationRawRes(): Int? =
        when {
            //レベルが変わってない場合
            previousUserLevel == currentUserLevel -> null
            // レベル２からレベル１
            currentUserLevel == ActionProgramLevel.DefaultLevel && previousUserLevel == ActionProgramLevel.LevelTwo -> R.raw.actionprogram_level_down_animation
            // レベル３からレベル２
            currentUserLevel == ActionProgramLevel.LevelTwo && previousUserLevel == ActionProgramLevel.LevelThree -> R.raw.actionprogram_level_down_two_animation
            // レベル２からレベル３
            currentUserLevel == ActionProgramLevel.LevelThree && previousUserLevel == ActionProgramLevel.LevelTwo -> R.raw.actionprogram_level_up_three_animation
            // レベル１からレベル２
            currentUserLevel == ActionProgramLevel.LevelTwo && previousUserLevel == ActionProgramLevel.DefaultLevel -> R.raw.actionprogram_level_up_two_animation
            else -> null
        }

    /**
     * If levelChangeAnimatedDate is null it never equals today, so any level change without a
     * recorded date returns true.
     */
    fun isAnimatedOn(today: Date = Date().addDay()): Boolean =
        when {
            previousUserLevel == currentUserLevel -> false //前回と今のレベルが同じならアニメーションをスキップする
            // Both sides pass through addDay() and are compared with Date.equals, which matches
            // only identical millisecond values.
            levelChangeAnimatedDate?.let {
                it.addDay()
            } == today -> {
                //前回アニメーションをしてから当日をアニメーションしていたらアニメーションをスキップする
                false
            }
            else -> true
        }
}
