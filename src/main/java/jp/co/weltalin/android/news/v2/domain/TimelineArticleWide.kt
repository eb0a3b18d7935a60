/*
 * Wraps timeline contents as a wide-thumbnail article row; it differs from the normal variant only
 * in its view type and its use of thumbWide.
 */
package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.libs.base.data.ImageData
import app.remoteconfig.RemoteConfigData

data class TimelineArticleWide(
    override val contents: Timeline.Contents,
    override val index: Int,
    override val remoteConfigData: RemoteConfigData? = null,
) : Timeline, ArticleContent {
    override val viewType: Timeline.Type = Timeline.Type.ARTICLE_WIDE

    override val customParams: HashMap<String, String> =
        contents.ult?.customParams ?: HashMap()

    /**
     * Returns an empty string when contents has no ult.
     */
    override fun getSlk(): String = contents.ult?.slk ?: ""

    override fun getImage(): ImageData = contents.image.thumbWide

    /**
     * Both checks must pass before thumbWide from getImage should be shown.
     */
    override fun hasImage(): Boolean = contents.hasImage() && contents.image.hasThumbWide()
}
