package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single

/**
 * 記事詳細を読み込むリポジトリ
 */
interface DeepLinkRepository {

    /**
     * 記事詳細を読み込む
     *
     * @param serviceCode サービスコード (空ならコンテンツIDで引く)
     * @param articleId 記事ID、またはコンテンツID
     * @param source ソース
     * @param isDomestic 国内かどうか (未判定なら null)
     * @param fontSize 文字サイズ ([jp.co.weltalin.android.news.v2.domain.settings.FontSize.id])
     */
    fun load(
        serviceCode: String = "",
        articleId: String,
        source: String? = null,
        isDomestic: Boolean? = null,
        fontSize: String
    ): Single<ArticleDetail2>
}
