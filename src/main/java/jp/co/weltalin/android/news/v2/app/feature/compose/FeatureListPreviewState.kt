/*
 * Supplies a fixed FeatureListState with sample list items so the feature list can be rendered
 * without real data. Three NewsArticle samples share the same title and date, with empty images
 * and a no-op click callback. They are wrapped as large, small and ad content, and together with a
 * loading item they form one Content loading state exposed through loadingState.
 */
package jp.co.weltalin.android.news.v2.app.feature.compose

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import jp.co.weltalin.android.news.libs.base.data.ImageData
import jp.co.weltalin.android.news.v2.domain.NewsArticle
import listing.ArticleContent
import listing.FeatureListState
import listing.LoadingItem
import app.logging.NoOpClickCallback

internal class FeatureListPreviewState : FeatureListState {
    private val loadingItem = LoadingItem(293)
    private val largeArticle = ArticleContent.NormalArticleContent.LargeArticle(
        NewsArticle(
            id = "1234",
            curationId = "2345",
            title = "偉大な先輩の足跡を追って「ドイツで勝負」 女子サッカー猶本光、25歳のいま",
            pubDateString = "6/7(金)",
            largeImageList = ImageData.emptyImage(),
            smallImage = ImageData.emptyImage(),
            onClick = NoOpClickCallback(1)
        )
    )

    private val smallArticle = ArticleContent.NormalArticleContent.SmallArticle(
        NewsArticle(
            id = "1234",
            curationId = "2345",
            title = "偉大な先輩の足跡を追って「ドイツで勝負」 女子サッカー猶本光、25歳のいま",
            pubDateString = "6/7(金)",
            largeImageList = ImageData.emptyImage(),
            smallImage = ImageData.emptyImage(),
            onClick = NoOpClickCallback(1)
        )
    )

    private val adItem = ArticleContent.AdContent(
        NewsArticle(
            id = "",
            curationId = "",
            title = "偉大な先輩の足跡を追って「ドイツで勝負」 女子サッカー猶本光、25歳のいま",
            pubDateString = "6/7(金)",
            largeImageList = ImageData.emptyImage(),
            smallImage = ImageData.emptyImage(),
            onClick = NoOpClickCallback(1)
        )
    )

    /**
     * Holds one item of each kind that FeatureListItemContent handles, so a list built from these
     * items reaches each of its four drawing branches once. The order is large article, loading
     * item, small article, then ad.
     */
    private val state = FeatureListState.LoadingState.Content(
        listOf(
            largeArticle,
            loadingItem,
            smallArticle,
            adItem
        )
    )

    // A new LiveData is created on every access
    override val loadingState: LiveData<FeatureListState.LoadingState>
        get() = MutableLiveData(state)
}
