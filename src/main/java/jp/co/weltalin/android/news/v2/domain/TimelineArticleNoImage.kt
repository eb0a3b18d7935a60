/*
 * Timeline article without an image: it reports the ARTICLE view type, no image, and takes
 * tracking values from the contents' ult field.
 */
package jp.co.weltalin.android.news.v2.domain

import app.remoteconfig.RemoteConfigData
import jp.co.weltalin.android.news.libs.base.data.ImageData
import java.util.HashMap

data class TimelineArticleNoImage(
    override val contents: Timeline.Contents,
    override val index: Int,
    override val remoteConfigData: RemoteConfigData? = null
) : Timeline, ArticleContent {

    override val viewType: Timeline.Type = Timeline.Type.ARTICLE

    /**
     * Falls back to a new empty map when ult is absent.
     */
    override val customParams: HashMap<String, String> = contents.ult?.customParams ?: hashMapOf()

    override fun hasImage(): Boolean {
        return false
    }

    override fun getImage(): ImageData {
        return ImageData.emptyImage()
    }

    override fun getSlk(): String {
        // Empty string when ult is absent.
        return contents.ult?.slk ?: ""
    }
}
