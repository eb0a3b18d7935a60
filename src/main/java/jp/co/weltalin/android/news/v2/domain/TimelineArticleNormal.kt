/*
 * Wraps timeline contents as a standard-thumbnail article row and reads its tracking values from
 * contents.ult, falling back to empty values.
 */
package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.libs.base.data.ImageData
import app.remoteconfig.RemoteConfigData

data class TimelineArticleNormal(
    override val contents: Timeline.Contents,
    override val index: Int,
    override val remoteConfigData: RemoteConfigData? = null,
) : Timeline, ArticleContent {
    override val viewType: Timeline.Type = Timeline.Type.ARTICLE

    /**
     * Computed once at construction; when ult is null, a new empty map is used.
     */
    override val customParams: HashMap<String, String> =
        contents.ult?.customParams ?: HashMap()

    override fun getSlk(): String = contents.ult?.slk ?: ""

    override fun getImage(): ImageData = contents.image.thumb

    /**
     * True only when contents has an image that also has a thumb; getImage does not check this
     * itself.
     */
    override fun hasImage(): Boolean = contents.hasImage() && contents.image.hasThumb()
}
