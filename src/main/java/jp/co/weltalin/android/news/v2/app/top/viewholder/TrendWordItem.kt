package jp.co.weltalin.android.news.v2.app.top.viewholder

import jp.co.weltalin.android.news.v2.domain.CampaignState

/**
 * The trend-word row: the words searched most at the moment, shown as tappable chips.
 *
 * @param id id of the word shown as selected (empty: none)
 * @param text when the ranking was last updated, as shown above the words
 * @param words the words in ranking order
 */
data class TrendWordItem(
    val id: String,
    val text: String,
    val words: List<TrendWord>,
) {
    /** The row for the loaded trend words, none selected. */
    constructor(state: CampaignState) : this("", state.updatedTime, state.list.map { TrendWord(it.id, it.title, it.url) })

    /**
     * One word of the row.
     *
     * @param url search page opened when the word is tapped
     */
    data class TrendWord(val id: String, val word: String, val url: String)
}
