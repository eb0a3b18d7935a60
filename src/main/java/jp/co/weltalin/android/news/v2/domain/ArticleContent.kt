package jp.co.weltalin.android.news.v2.domain

import appcontext.AppContextHolder
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.libs.base.data.ImageData
import tracking.TrackingParams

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

    /** True once the article is in the read history. */
    val isRead: Boolean
        get() = ReadHistory().isRead(readId)

    /** Many comments: the same threshold the topic rows use. */
    fun isCommentBuzzing(): Boolean =
        contents.commentCount >= AppContextHolder.getInteger(R.integer.integer_7f0a000b)

    /** View-tracking values of the row: the article is the tracked content. */
    val ualParams: TrackingParams
        get() = TrackingParams(contentId = contents.articleId)

    /** The row's menu (share) needs a link to hand on. */
    fun hasMenu(): Boolean = contents.linkUrl.isNotEmpty()
}
