/*
 * Timeline rows for commented articles. The sealed base derives the shared ArticleContent values
 * from contents. Each of the two data subclasses supplies only its contents, index, optional
 * remote config and a fixed view type. When contents has no tracking data, empty values are used
 * instead.
 */
package comment

import app.remoteconfig.RemoteConfigData
import jp.co.weltalin.android.news.libs.base.data.ImageData
import jp.co.weltalin.android.news.v2.domain.ArticleContent
import jp.co.weltalin.android.news.v2.domain.Timeline

/** A timeline row of an article shown with a comment on it: a user's, or one by the article's author. */
sealed class TimelineComment : Timeline, ArticleContent {

    /**
     * Computed on first read and then cached, so a fallback empty map is made once and the same
     * instance is returned afterwards.
     */
    override val customParams: HashMap<String, String> by lazy { contents.ult?.customParams ?: HashMap() }

    override fun getSlk(): String = contents.ult?.slk ?: ""

    override fun getImage(): ImageData = contents.image.thumb

    override fun hasImage(): Boolean = contents.hasImage() && contents.image.hasThumb()

    data class TimelineCommentUser(
        override val contents: Timeline.Contents,
        override val index: Int,
        override val remoteConfigData: RemoteConfigData? = null
    ) : TimelineComment() {
        override val viewType: Timeline.Type = Timeline.Type.COMMENT_USER
    }

    data class TimelineCommentAuthor(
        override val contents: Timeline.Contents,
        override val index: Int,
        override val remoteConfigData: RemoteConfigData? = null
    ) : TimelineComment() {
        override val viewType: Timeline.Type = Timeline.Type.COMMENT_AUTHOR
    }
}
