package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.NewsListBinding

/**
 * The ranking screen's views (layout news_list) under the names the ranking screen uses: the
 * category tabs [firstList], the ranking [secondList], and the error panel [includedFooter] in
 * [scrollView].
 */
class FragmentRankingBinding private constructor(private val list: NewsListBinding) {
    val root get() = list.root
    val firstList get() = list.firstList
    val secondList get() = list.secondList
    val refreshLayout get() = list.swipeRefreshLayout
    val progressBar get() = list.progress
    val scrollView get() = list.parentScrollView
    val includedFooter get() = list.includeFooter

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentRankingBinding(NewsListBinding.inflate(inflater, parent, attachToParent))
    }
}
