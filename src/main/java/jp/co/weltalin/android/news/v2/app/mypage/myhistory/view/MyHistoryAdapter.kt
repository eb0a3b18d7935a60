/*
 * Shows a mixed list of history entries, login banners and prompts, a chart, loading and empty
 * placeholders, and action-program modules. The list arrives as a List<Any> through submitItems,
 * which diffs it against the current list and sends the changes to the RecyclerView. For each
 * position, getItemViewType maps the item's class to an ItemType id, onCreateViewHolder turns that
 * id into a holder, and onBindViewHolder casts the item by holder class and passes it the matching
 * callbacks. The three callbacks given to the constructor are stored once and shared by every
 * bind.
 */
package jp.co.weltalin.android.news.v2.app.mypage.myhistory.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.BarChartBinding
import app.binding.TwoTextBinding
import app.notification.showOnlyText
import jp.co.weltalin.android.news.v2.app.actionprogram.AchievedTodaysGoalViewItem
import jp.co.weltalin.android.news.v2.app.actionprogram.AchievedActionViewHolder
import jp.co.weltalin.android.news.v2.app.actionprogram.ActionProgramCampaignViewItem
import jp.co.weltalin.android.news.v2.app.actionprogram.ActionProgramCampaignModuleViewHolder
import jp.co.weltalin.android.news.v2.app.actionprogram.ActionProgramDefaults
import jp.co.weltalin.android.news.v2.app.actionprogram.ActionProgramDefaultsViewHolder
import jp.co.weltalin.android.news.v2.app.actionprogram.ThisWeekAchievedMedalViewItem
import jp.co.weltalin.android.news.v2.app.actionprogram.AchievedMedalViewHolder
import jp.co.weltalin.android.news.v2.app.actionprogram.BannerLayoutDefaults
import jp.co.weltalin.android.news.v2.app.actionprogram.BannerLayoutViewHolder
import jp.co.weltalin.android.news.v2.app.actionprogram.LevelBannerConstants
import jp.co.weltalin.android.news.v2.app.actionprogram.LevelBannerViewHolder
import jp.co.weltalin.android.news.v2.app.actionprogram.TodaysAchievementViewHolder
import jp.co.weltalin.android.news.v2.app.actionprogram.TodaysAchievementViewItem
import jp.co.weltalin.android.news.v2.app.actionprogram.ThisWeekUserStatusViewHolder
import jp.co.weltalin.android.news.v2.app.actionprogram.ThisWeekUserStatusViewItem
import jp.co.weltalin.android.news.v2.app.actionprogram.ThisWeeksAchievementViewHolder
import jp.co.weltalin.android.news.v2.app.actionprogram.ThisWeeksAchievementViewItem
import jp.co.weltalin.android.news.v2.app.actionprogram.UserLevelBannerViewHolder
import jp.co.weltalin.android.news.v2.app.actionprogram.UserLevelBannerViewItem
import jp.co.weltalin.android.news.v2.app.actionprogram.UserLevelDescriptionItem
import jp.co.weltalin.android.news.v2.app.actionprogram.UserLevelDescriptionViewHolder
import jp.co.weltalin.android.news.v2.app.mypage.myhistory.ChartItem
import jp.co.weltalin.android.news.v2.app.mypage.myhistory.EmptyHistoryItem
import jp.co.weltalin.android.news.v2.app.mypage.myhistory.History
import jp.co.weltalin.android.news.v2.app.mypage.myhistory.HistoryLogin
import jp.co.weltalin.android.news.v2.app.mypage.myhistory.LoadingItem
import jp.co.weltalin.android.news.v2.app.mypage.myhistory.LoginBannerItem
import jp.co.weltalin.android.news.v2.app.mypage.myhistory.LoginPromptItem
import jp.co.weltalin.android.news.v2.app.mypage.myhistory.MyListItem
import jp.co.weltalin.android.news.v2.app.view.DiffCallback
import jp.co.weltalin.android.news.v2.app.view.GraySpacerViewHolder
import jp.co.weltalin.android.news.v2.app.view.ZeroHeightViewHolder

class MyHistoryAdapter(
    context: Context,
    onClick: (Any) -> Unit,
    onLongClick: (MyListItem) -> Unit,
    onAnimation: (Any) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced as a whole by submitItems and never changed in place; it starts empty, so the count
     * is 0 until the first submit.
     */
    private var items: List<Any> = emptyList()
    /**
     * Built once from the constructor context and shared by every holder this adapter inflates.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Only the history holders get the long-click callback, and only the action-program holders
     * get the animation callback.
     */
    private val onClickCallback: (Any) -> Unit = onClick
    private val onLongClickCallback: (MyListItem) -> Unit = onLongClick
    private val onAnimationCallback: (Any) -> Unit = onAnimation

    /**
     * Returns the position of the first item that is an instance of the class, subclasses
     * included, or -1 for an empty list or no match. For example, [LoadingItem, History, History]
     * with History::class.java gives 1.
     */
    fun <T> indexOfItemClass(itemClazz: Class<T>): Int {
        items.forEachIndexed { index, any ->
            if (itemClazz.isInstance(any)) {
                // Because forEachIndexed is inline, this return leaves the whole function, so the
                // scan stops at the first match.
                return index
            }
        }
        return -1
    }

    /**
     * The diff is worked out synchronously on the calling thread. With detectMoves set to false, a
     * reordered item is reported as a removal plus an insertion rather than a move.
     */
    fun submitItems(items: List<Any>) {
        val diff = DiffCallback(this.items, items)

        DiffUtil.calculateDiff(diff, false).let { result ->
            this.items = items
            // The new list is stored before dispatching, because the notify calls cause the
            // RecyclerView to read the count, view types and bindings from the list the changes
            // describe.
            result.dispatchUpdatesTo(this)
        }
    }

    /**
     * The first matching branch wins, so the order only matters for an item that is an instance of
     * more than one listed type. Any other class, such as a plain String, gives -1, and
     * onCreateViewHolder answers that with a zero-height holder.
     */
    override fun getItemViewType(position: Int): Int =
        when (items[position]) {
            is ChartItem -> ItemType.CHAT
            is LoginBannerItem -> ItemType.BANNER
            is LoginPromptItem -> ItemType.PROMPT
            is History -> ItemType.HISTORY
            is HistoryLogin -> ItemType.LOGIN
            is EmptyHistoryItem -> ItemType.EMPTY
            is LoadingItem -> ItemType.LOADING
            is AchievedTodaysGoalViewItem -> ItemType.ACHIEVED_ACTION_LOG
            is TodaysAchievementViewItem -> ItemType.TODAYS_ACHIEVEMENT
            is ThisWeeksAchievementViewItem -> ItemType.THIS_WEEK_ACHIEVEMENT
            is ActionProgramDefaults -> ItemType.ACTION_PROGRAM_DEFAULTS
            is UserLevelBannerViewItem -> ItemType.USER_LEVEL_BANNER
            is ThisWeekAchievedMedalViewItem -> ItemType.ACHIEVED_MEDAL
            is ThisWeekUserStatusViewItem -> ItemType.THIS_WEEK_USER_STATUS
            is BannerLayoutDefaults -> ItemType.BANNER_LAYOUT_DEFAULTS
            is UserLevelDescriptionItem -> ItemType.USER_LEVEL_DESCRIPTION
            is LevelBannerConstants -> ItemType.LEVEL_BANNER
            is ActionProgramCampaignViewItem -> ItemType.ACTION_PROGRAM_CAMPAIGN
            else -> -1
        }

    /**
     * The item is cast according to the class of the holder, not the view type, so each cast
     * relies on the pairing chosen in onCreateViewHolder. Holders not listed here, such as the
     * empty, spacer, defaults, banner-layout, description, level-banner and zero-height holders,
     * get no bind call and keep their inflated content.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is ChartViewHolder -> holder.bind(item as ChartItem)
            is MyListItemViewHolder -> holder.bind(item as MyListItem, onClickCallback)
            is HistoryViewHolder -> holder.bind(item as History, onClickCallback, onLongClickCallback)
            is LoginViewHolder -> holder.bind(item as HistoryLogin, onClickCallback)
            is HistoryTextViewHolder -> holder.bind(item as History, onClickCallback, onLongClickCallback)
            is LoginTextViewHolder -> holder.bind(item as HistoryLogin, onClickCallback)
            is ThisWeeksAchievementViewHolder -> holder.bind(item as ThisWeeksAchievementViewItem, onAnimationCallback)
            is TodaysAchievementViewHolder -> holder.bind(item as TodaysAchievementViewItem, onClickCallback)
            is ThisWeekUserStatusViewHolder -> holder.bind(item as ThisWeekUserStatusViewItem, onClickCallback)
            is UserLevelBannerViewHolder -> holder.bind(item as UserLevelBannerViewItem, onAnimationCallback)
            is AchievedActionViewHolder -> holder.bind(item as AchievedTodaysGoalViewItem, onAnimationCallback, onClickCallback)
            is AchievedMedalViewHolder -> holder.bind(item as ThisWeekAchievedMedalViewItem)
            is ActionProgramCampaignModuleViewHolder -> holder.bind(item as ActionProgramCampaignViewItem, onClickCallback, onAnimationCallback)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ItemType.CHAT -> {
                val binding = BarChartBinding.inflate(inflater, parent, false)
                ChartViewHolder(binding)
            }

            // Banner and prompt items share one layout and holder class, and MyListItemViewHolder
            // tells them apart by the item's class.
            ItemType.BANNER, ItemType.PROMPT -> {
                val binding = TwoTextBinding.inflate(inflater, parent, false)
                MyListItemViewHolder(binding)
            }

            // showOnlyText() is read only when a holder is created. A recycled history holder
            // keeps the layout it was built with, so a change to that setting reaches only holders
            // created afterwards.
            ItemType.HISTORY ->
                if (showOnlyText()) {
                    HistoryTextViewHolder(inflater, parent)
                } else {
                    HistoryViewHolder(inflater, parent)
                }

            // Login rows choose their holder the same way as history rows, with the same
            // creation-time reading of showOnlyText().
            ItemType.LOGIN ->
                if (showOnlyText()) {
                    LoginTextViewHolder(inflater, parent)
                } else {
                    LoginViewHolder(inflater, parent)
                }

            ItemType.EMPTY -> EmptyHistoryViewHolder(inflater, parent)

            // Loading items are drawn as a gray spacer inflated from that holder's own layout,
            // with no data bound to it.
            ItemType.LOADING ->
                GraySpacerViewHolder(inflater.inflate(GraySpacerViewHolder.getLayout(), parent, false))

            ItemType.ACHIEVED_ACTION_LOG -> AchievedActionViewHolder(inflater, parent)
            ItemType.TODAYS_ACHIEVEMENT -> TodaysAchievementViewHolder(inflater, parent)
            ItemType.THIS_WEEK_ACHIEVEMENT -> ThisWeeksAchievementViewHolder(inflater, parent)
            ItemType.ACTION_PROGRAM_DEFAULTS -> ActionProgramDefaultsViewHolder(inflater, parent)
            ItemType.USER_LEVEL_BANNER -> UserLevelBannerViewHolder(inflater, parent)
            ItemType.ACHIEVED_MEDAL -> AchievedMedalViewHolder(inflater, parent)
            ItemType.THIS_WEEK_USER_STATUS -> ThisWeekUserStatusViewHolder(inflater, parent)
            ItemType.BANNER_LAYOUT_DEFAULTS -> BannerLayoutViewHolder(inflater, parent)
            ItemType.USER_LEVEL_DESCRIPTION -> UserLevelDescriptionViewHolder(inflater, parent)
            ItemType.LEVEL_BANNER -> LevelBannerViewHolder(inflater, parent)
            ItemType.ACTION_PROGRAM_CAMPAIGN -> ActionProgramCampaignModuleViewHolder(inflater, parent)
            else -> ZeroHeightViewHolder(inflater.inflate(ZeroHeightViewHolder.getLayout(), parent, false))
        }
    }

    /**
     * This follows the list last stored by submitItems.
     */
    override fun getItemCount(): Int = items.size

    // View type ids returned by getItemViewType and handled in onCreateViewHolder
    private object ItemType {
        /**
         * The ids must stay distinct, because one id selects one holder. None may be -1, which
         * getItemViewType reserves for unknown items.
         */
        const val CHAT = 0
        const val BANNER = 1
        const val PROMPT = 2
        const val HISTORY = 3
        const val LOGIN = 4
        const val EMPTY = 5
        const val LOADING = 6
        const val ACHIEVED_ACTION_LOG = 7
        const val TODAYS_ACHIEVEMENT = 8
        const val THIS_WEEK_ACHIEVEMENT = 9
        const val ACTION_PROGRAM_DEFAULTS = 10
        const val USER_LEVEL_BANNER = 11
        const val ACHIEVED_MEDAL = 12
        const val THIS_WEEK_USER_STATUS = 13
        const val BANNER_LAYOUT_DEFAULTS = 14
        const val USER_LEVEL_DESCRIPTION = 15
        const val LEVEL_BANNER = 16
        const val ACTION_PROGRAM_CAMPAIGN = 17
    }
}
