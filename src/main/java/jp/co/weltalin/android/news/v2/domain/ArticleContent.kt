package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.libs.base.data.ImageData

/**
 * An article row of a timeline. Tapping it opens the topic detail (isTopics), the in-app article
 * (a service code is set) or else linkUrl in the browser; sharing uses shareTitle and linkUrl.
 */
interface ArticleContent {
    val contents: Timeline.Contents

    /** The image the row's cell shows. */
    fun getImage(): ImageData

    fun hasImage(): Boolean

    val articleId: String
        get() = contents.articleId

    val serviceCode: String
        get() = contents.serviceCode

    val title: String
        get() = contents.title

    val linkUrl: String
        get() = contents.linkUrl

    val readId: String
        get() = contents.readId

    val isTopics: Boolean
        get() = contents.isTopics

    /** Name of the article's provider. */
    val cpName: String
        get() = contents.cpName

    val commentCount: Int
        get() = contents.commentCount

    fun hasComment(): Boolean = contents.commentCount > 0

    /** The title followed by the provider's name, when known. */
    val shareTitle: String
        get() = if (contents.cpName.isEmpty()) contents.title else "${contents.title}（${contents.cpName}）"

    fun hasServiceCode(): Boolean = contents.serviceCode.isNotEmpty()
}
