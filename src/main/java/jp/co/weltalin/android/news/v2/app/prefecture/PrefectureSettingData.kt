package jp.co.weltalin.android.news.v2.app.prefecture

import jp.co.weltalin.android.news.v2.domain.SpotItem
import jp.co.weltalin.android.news.v2.domain.top.PrefectureArticleItem

/**
 * Rows of the page shown while no area is set or the user is not logged in (built by
 * [PrefectureItemsBuilder2]).
 */
sealed interface PrefectureSettingData {

    data class Spot(val spot: SpotItem) : PrefectureSettingData

    sealed interface Header : PrefectureSettingData {
        /** Title row naming the prefecture whose articles follow. */
        data class Prefecture(val name: String) : Header

        /** Location and area buttons filling the page while no area is set. */
        object NoSettingArea : Header
    }

    object Space : PrefectureSettingData

    sealed interface Article : PrefectureSettingData {
        val item: PrefectureArticleItem

        data class TextOnly(override val item: PrefectureArticleItem) : Article

        data class WithImage(override val item: PrefectureArticleItem) : Article
    }

    object Footer : PrefectureSettingData

    /** The second tab's single row, by whether its area is set. */
    sealed interface SettingState : PrefectureSettingData {
        object NotSetting : SettingState

        object Setting : SettingState
    }
}
