/*
 * Shows the rows of PrefectureNoSettingAreaViewModel.Areas. submitList diffs the old and new
 * PrefectureSettingData lists, stores the rows and the login state, and dispatches the updates.
 * Each row's class picks a ViewType whose ordinal serves as the RecyclerView view type;
 * onCreateViewHolder maps it back to a holder and onBindViewHolder fills it. The login state is
 * kept apart from the rows, and only the setting rows read it when bound.
 */
package jp.co.weltalin.android.news.v2.app.prefecture

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.v2.app.view.PrefectureListDiffCallback
import jp.co.weltalin.android.news.v2.app.view.SpaceViewHolder
import jp.co.weltalin.android.news.v2.app.view.ZeroHeightViewHolder

/**
 * Rows of the page shown while no area is set or the user is not logged in. Every tap goes to
 * [onClick]: [ClickEvents] from the buttons, the [jp.co.weltalin.android.news.v2.domain.SpotItem]
 * of a spot row.
 */
class PrefectureNoSettingAreaRecyclerAdapter(
    private val onClick: (Any) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Ordinals are the view types and are turned back into entries by values()[viewType], so both
     * directions use the same order.
     */
    private enum class ViewType { SPOT, PREFECTURE_HEADER, NO_SETTING_HEADER, SPACE, TEXT_ARTICLE, ARTICLE, FOOTER, SETTING }

    private var items: List<PrefectureSettingData> = emptyList()
    /**
     * NotLoggedIn until the first submitList.
     */
    private var settingState: PrefectureListUiState.SettingState = PrefectureListUiState.SettingState.NotLoggedIn

    fun submitList(areas: PrefectureNoSettingAreaViewModel.Areas) {
        val diff = DiffUtil.calculateDiff(PrefectureListDiffCallback(items, areas.items))
        // Compared before the fields are overwritten. The diff sees only the row lists, so a
        // change in login state alone would not rebind the setting rows.
        val stateChanged = settingState != areas.settingState
        items = areas.items
        settingState = areas.settingState
        // Dispatched after items is replaced, so rebinding reads the new list.
        diff.dispatchUpdatesTo(this)
        if (stateChanged) {
            // The setting rows show other buttons for the new login state.
            items.forEachIndexed { index, item ->
                if (item is PrefectureSettingData.SettingState) notifyItemChanged(index)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * The when covers every sealed subtype, so each new row kind needs a ViewType entry here as
     * well.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is PrefectureSettingData.Spot -> ViewType.SPOT
        is PrefectureSettingData.Header.Prefecture -> ViewType.PREFECTURE_HEADER
        PrefectureSettingData.Header.NoSettingArea -> ViewType.NO_SETTING_HEADER
        PrefectureSettingData.Space -> ViewType.SPACE
        is PrefectureSettingData.Article.TextOnly -> ViewType.TEXT_ARTICLE
        is PrefectureSettingData.Article.WithImage -> ViewType.ARTICLE
        PrefectureSettingData.Footer -> ViewType.FOOTER
        is PrefectureSettingData.SettingState -> ViewType.SETTING
    }.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (ViewType.values()[viewType]) {
            ViewType.SPOT -> SpotRowViewHolder(inflater, parent)
            // The third argument is true only for the named prefecture header.
            ViewType.PREFECTURE_HEADER -> PrefectureViewHolder(inflater, parent, true)
            ViewType.NO_SETTING_HEADER -> PrefectureViewHolder(inflater, parent, false)
            ViewType.SPACE -> SpaceViewHolder(inflater, parent)
            ViewType.TEXT_ARTICLE -> NoImageArticleViewHolder(inflater, parent)
            ViewType.ARTICLE -> ArticleViewHolder(inflater, parent)
            ViewType.FOOTER -> ZeroHeightViewHolder(inflater, parent)
            ViewType.SETTING -> PrefectureSettingViewHolder(inflater, parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Long presses reuse onClick and always report the press as handled.
        when (val item = items[position]) {
            is PrefectureSettingData.Spot -> (holder as SpotRowViewHolder).bind(item.spot, onClick)
            is PrefectureSettingData.Header.Prefecture -> (holder as PrefectureViewHolder).bind(item.name, onClick)
            PrefectureSettingData.Header.NoSettingArea -> (holder as PrefectureViewHolder).bind("", onClick)
            is PrefectureSettingData.Article -> when (holder) {
                is ArticleViewHolder -> holder.bind(item.item, onClick) { onClick(it); true }
                is NoImageArticleViewHolder -> holder.bind(item.item, onClick) { onClick(it); true }
            }
            is PrefectureSettingData.SettingState -> (holder as PrefectureSettingViewHolder).bind(settingState, onClick)
            // Spacer and footer rows have no data to bind.
            PrefectureSettingData.Space, PrefectureSettingData.Footer -> Unit
        }
    }
}
