/*
 * Renders one row of a lazy list by taking the item at the given index and choosing a composable
 * by its subtype. Loading items go to HeaderSection. Large and small articles go to ArticleSection
 * with three or two title lines. Ad content goes to ArticleNoImageSection, and any other subtype
 * draws nothing. The click callback given at construction is passed to each article and ad
 * section.
 */
package jp.co.weltalin.android.news.v2.app.feature.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import listing.ArticleContent
import listing.FeatureListItem
import listing.LoadingItem

internal class FeatureListItemContent(
    private val items: List<FeatureListItem>,
    private val onClick: (FeatureListItem) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // items[index] throws when index is outside items, so callers must pass only indices below
        // items.size. Every branch fills the width and wraps its height, and only small articles
        // add 2dp of bottom padding.
        when (val item = items[index]) {
            is LoadingItem -> Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) { HeaderSection(totalCount = item) }
            is ArticleContent.NormalArticleContent.LargeArticle -> Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) { ArticleSection(data = item, titleMaxLines = 3, onClick = onClick) }
            is ArticleContent.NormalArticleContent.SmallArticle -> Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(bottom = 2.dp)
            ) { ArticleSection(data = item, titleMaxLines = 2, onClick = onClick) }
            is ArticleContent.AdContent -> Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) { ArticleNoImageSection(item = item, onClick = onClick) }
            else -> {}
        }
    }
}
