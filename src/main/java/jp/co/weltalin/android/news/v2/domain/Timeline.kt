package jp.co.weltalin.android.news.v2.domain

import app.remoteconfig.RemoteConfigData
import jp.co.weltalin.android.news.libs.base.data.ImageData
import jp.co.weltalin.android.news.v2.domain.top.TimelineCategoryArticle

/**
 * One row of a category's article timeline (articles, banners, ads, ...). index is the row's
 * 1-based position in the timeline, used by the list logs together with slk and customParams.
 */
interface Timeline {
    val index: Int
    val viewType: Type
    val customParams: HashMap<String, String>
    val remoteConfigData: RemoteConfigData?

    /** Link name for the logs; empty when the row is not logged. */
    fun getSlk(): String

    /** Row kinds; the list adapter picks its view holder by this. */
    enum class Type {
        ARTICLE,
        ARTICLE_WIDE,
        COMMENT_USER,
        COMMENT_AUTHOR,
        BANNER,
        ORIGINAL_CONTENT_LIST,
        AD,
        HIDDEN,
    }

    /**
     * The experiment a timeline response was built for, sent with the timeline's view logs.
     */
    data class TimelineExperiment(
        val experimentId: String,
        val bucketId: String,
    )

    /**
     * What an article row shows and where it leads. ult is null for rows that are not logged.
     */
    data class Contents(
        val articleId: String = "",
        val serviceCode: String = "",
        val title: String = "",
        val linkUrl: String = "",
        val readId: String = "",
        val isTopics: Boolean = false,
        val cpName: String = "",
        val publishedTime: Long = 0L,
        val commentCount: Int = 0,
        val image: Image = Image(),
        val appLink: String? = null,
        val ult: Ult? = null,
    ) {
        fun hasImage(): Boolean = image.hasThumb() || image.hasThumbWide()

        /** The article's image for the normal (thumb) and the wide cell. */
        data class Image(
            val thumb: ImageData = ImageData.emptyImage(),
            val thumbWide: ImageData = ImageData.emptyImage(),
        ) {
            fun hasThumb(): Boolean = !thumb.url.isNullOrEmpty()

            fun hasThumbWide(): Boolean = !thumbWide.url.isNullOrEmpty()
        }

        /** Log link name and the parameters sent with it. */
        data class Ult(
            val slk: String,
            val customParams: HashMap<String, String> = HashMap(),
        )

        companion object {
            /**
             * Contents of one article of the article list API. The one image URL serves both
             * cells; an empty URL leaves the row without image.
             */
            @JvmStatic
            fun from(article: TimelineCategoryArticle, slk: String): Contents {
                val image = ImageData().apply { url = article.imageUrl }
                return Contents(
                    articleId = article.id,
                    serviceCode = article.serviceCode,
                    title = article.title,
                    linkUrl = article.url,
                    readId = article.readId,
                    isTopics = article.isTopics,
                    cpName = article.cpName,
                    publishedTime = article.publishedTime,
                    image = Image(thumb = image, thumbWide = image),
                    ult = Ult(slk, hashMapOf("shcid" to article.id)),
                )
            }
        }
    }
}
