package app.ranking

import androidx.annotation.StringRes

/** An entry of the ranking screen's category tabs. */
sealed class RankingCategory {
    /** The head of the tab row, before the categories. */
    object Top : RankingCategory()

    /** A category's tab; [selected] marks the one whose ranking is shown. */
    data class RankingCategoryItem(
        val id: String,
        @StringRes val nameResource: Int,
        val selected: Boolean = false,
    ) : RankingCategory()
}
