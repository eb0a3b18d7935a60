/*
 * Represents a timeline item the user hid, keeping its contents, position and remote config so it
 * can be made visible again. undoOriginViewType picks the class for the stored original type,
 * using the text-only article whenever showOnlyText() is true, then tags the result's custom
 * params with the A/B test label. Types other than the four handled ones come back as this same
 * hidden item.
 */
package jp.co.weltalin.android.news.v2.domain

import comment.TimelineComment.TimelineCommentAuthor
import comment.TimelineComment.TimelineCommentUser
import jp.co.weltalin.android.news.libs.base.data.ImageData
import app.notification.showOnlyText
import app.remoteconfig.RemoteConfigData

/**
 * Hidden timeline article that keeps the view type it had before being hidden
 */
data class TimelineArticleHidden constructor(
    override val contents: Timeline.Contents,
    override val index: Int,
    val originalViewType: Timeline.Type,
    override val remoteConfigData: RemoteConfigData? = null

) : Timeline, ArticleContent {

    /**
     * Always HIDDEN; the type from before hiding lives only in originalViewType.
     */
    override val viewType = Timeline.Type.HIDDEN

    /**
     * Falls back to a new empty map when ult or its params are null.
     */
    override val customParams: HashMap<String, String> = contents.ult?.customParams ?: HashMap()

    fun undoOriginViewType(): Timeline {
        val showOnlyText: Boolean = showOnlyText()
        val timeline = when (originalViewType) {
            Timeline.Type.ARTICLE -> if (showOnlyText) {
                TimelineArticleNoImage(contents, index, remoteConfigData)
            } else {
                TimelineArticleNormal(contents, index, remoteConfigData)
            }
            Timeline.Type.ARTICLE_WIDE -> if (showOnlyText) {
                TimelineArticleNoImage(contents, index, remoteConfigData)
            } else {
                TimelineArticleWide(contents, index, remoteConfigData)
            }
            Timeline.Type.COMMENT_USER -> if (showOnlyText) {
                TimelineArticleNoImage(contents, index, remoteConfigData)
            } else {
                TimelineCommentUser(contents, index, remoteConfigData)
            }
            Timeline.Type.COMMENT_AUTHOR -> if (showOnlyText) {
                TimelineArticleNoImage(contents, index, remoteConfigData)
            } else {
                TimelineCommentAuthor(contents, index, remoteConfigData)
            }
            else -> this
        }

        /*
         * AB 테스트 그룹 추가를 위해 사용한다
         */
        val remoteConfig = timeline.remoteConfigData
        // Runs after the when, so the label goes onto whichever item was returned, including this
        // in the else case; an empty label adds nothing.
        if (remoteConfig != null) {
            remoteConfig.abTestLabel?.let {
                if (it.isNotEmpty()) {
                    timeline.customParams["vtestid"] = it.toString()
                }
            }
        }
        return timeline
    }

    override fun getSlk(): String {
        // Empty string when the contents carry no ult.
        return contents.ult?.slk ?: ""
    }

    override fun getImage(): ImageData {
        return contents.image.thumb
    }

    override fun hasImage(): Boolean {
        // The contents must report an image and that image must also have the thumbnail that
        // getImage returns.
        return contents.hasImage() && contents.image.hasThumb()
    }
}
