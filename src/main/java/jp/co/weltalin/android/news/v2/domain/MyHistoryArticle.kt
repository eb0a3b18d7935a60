/*
 * Models an article in the user's history, built from either a topics detail or an article detail,
 * and gives it a usable image and share text. Both secondary constructors feed the primary one.
 * Topics entries get the fixed service code "tpc" and a provider name from resources, and are
 * flagged as topics, so their share text is just the title.
 */
package jp.co.weltalin.android.news.v2.domain

import appcontext.AppContextHolder
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.libs.base.data.ImageData

data class MyHistoryArticle(
    val title: String,
    private val image: ImageData,
    val cpName: String,
    val isTopics: Boolean,
    val id: String,
    val serviceCode: String,
    val url: String,
    private val shareFormat: () -> String = { AppContextHolder.getString(R.string.article_detail_text_share_format) }
) {
    // A null or empty image URL yields a fresh zero-sized ImageData with a placeholder URL instead
    // of the stored image.
    fun getImage(): ImageData = if (image.url.isNullOrEmpty()) {
        ImageData().apply {
            url = "dummy"
            width = 0
            height = 0
        }
    } else image

    /**
     * 共有用テキスト
     */
    fun shareText(): String = if (cpName.isNotEmpty().and(!isTopics)) {
        // The format receives the title first and the provider name second; topics entries or an
        // empty provider name fall through to the bare title.
        String.format(shareFormat(), title, cpName)
    } else title

    constructor(topics: TopicsDetail) : this(
        title = topics.topicsTitle,
        image = topics.thumbImage,
        cpName = AppContextHolder.getString(R.string.cp_topics),
        isTopics = true,
        id = topics.id,
        serviceCode = "tpc",
        url = topics.share.url
    )

    constructor(detail: ArticleDetail2) : this(
        title = detail.title,
        image = detail.image,
        cpName = detailCpName(detail),
        isTopics = false,
        id = detail.articleId,
        serviceCode = detail.serviceCode,
        url = detail.url
    )

    companion object {
        // Returns the detail's provider name unchanged.
        fun detailCpName(detail: ArticleDetail2): String {
            return detail.cpName
        }
    }
}
