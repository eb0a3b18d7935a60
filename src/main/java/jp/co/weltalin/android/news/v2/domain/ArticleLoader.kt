package jp.co.weltalin.android.news.v2.domain

import app.notification.FontSizeLoader
import io.reactivex.Single
import jp.co.weltalin.android.news.v2.repository.DeepLinkRepositoryImpl

/**
 * Adds the current font size and the domestic flag to each article request.
 */
class ArticleLoader(
    private val repository: DeepLinkRepository = DeepLinkRepositoryImpl(),
    countryCheck: StatusFlags = StatusFlags(),
    private val fontSettingService: FontSizeLoader = FontSizeLoader()
) {
    /**
     * Read once at construction: null until the country check is done. A loader created earlier
     * keeps null.
     */
    private val isDomestic: Boolean? = if (countryCheck.isDone()) countryCheck.isDomestic() else null

    /**
     * 記事詳細情報を読み込む関数
     *
     * @param serviceCode 記事詳細情報を取得するために必須のService Code
     * @param articleId 記事詳細情報を取得するために必須のArticle Id
     * @param source ソース
     * @return 記事詳細の結果
     */
    fun load(
        serviceCode: String,
        articleId: String,
        source: String? = null
    ): Single<ArticleDetail2> {
        // The font size is read again on every call.
        return repository.load(serviceCode, articleId, source, isDomestic, fontSettingService.load().id)
    }

    /**
     * 記事詳細情報を読み込む関数
     *
     * @param contentId 記事詳細情報を取得するために必須のContent Id
     * @param source ソース
     * @return 記事詳細の結果
     */
    fun load(contentId: String, source: String? = null): Single<ArticleDetail2> {
        // serviceCode はリポジトリ側の既定値を使う
        return repository.load(
            articleId = contentId,
            source = source,
            isDomestic = isDomestic,
            fontSize = fontSettingService.load().id
        )
    }
}
