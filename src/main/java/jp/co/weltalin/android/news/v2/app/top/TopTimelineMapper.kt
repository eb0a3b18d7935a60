/*
 * Turns one page of top-feed contents into timeline rows for the list. Disliked content is dropped
 * first, and each remaining entry becomes a row chosen by its content kind and by two display
 * settings read once per call. Article rows share the same tracking parameters (content id, test
 * id, personalization flag) under a label that differs per kind. Every row gets a 1-based position
 * that continues after the rows already in the list.
 */
package jp.co.weltalin.android.news.v2.app.top

import androidx.compose.runtime.internal.StabilityInferred
import comment.CommentTimeline
import jp.co.weltalin.android.news.libs.base.data.ImageData
import jp.co.weltalin.android.news.v2.domain.CategoryPage
import jp.co.weltalin.android.news.v2.domain.CommentatorType
import jp.co.weltalin.android.news.v2.domain.Timeline
import jp.co.weltalin.android.news.v2.domain.TimelineAdItem
import jp.co.weltalin.android.news.v2.domain.TimelineArticleNoImage
import jp.co.weltalin.android.news.v2.domain.TimelineArticleNormal
import jp.co.weltalin.android.news.v2.domain.TimelineArticleWide
import jp.co.weltalin.android.news.v2.domain.TimelineBannerItem
import jp.co.weltalin.android.news.v2.domain.TimelineBannerNoImage
import jp.co.weltalin.android.news.v2.domain.TimelineEmptyItem
import jp.co.weltalin.android.news.v2.domain.TimelineOriginalContentsItem
import app.remoteconfig.RemoteConfigData
import app.notification.DefaultVisibilitySetting
import app.notification.SettingsView

@StabilityInferred(parameters = 0)
object TopTimelineMapper {
    /**
     * listSize is the count of rows already shown, so positions continue from it; remoteConfigData
     * is passed to every row unchanged and may be null.
     */
    fun toTimelineItems(
        topTimeline: CategoryPage,
        listSize: Int,
        dislikeIds: List<String>,
        remoteConfigData: RemoteConfigData?
    ): List<Timeline> {
        // Both settings are read once here, so every row from one call uses the same values even
        // if the settings change during mapping.
        val showOnlyText = SettingsView.showOnlyText()
        val isVisibleProfileImage = DefaultVisibilitySetting().isVisible()

        // Filtering comes before mapIndexed, so positions leave no gaps: with listSize 20 and
        // three contents where the second is disliked, the two kept rows get positions 21 and 22.
        return topTimeline.contents
            .filterNot { dislikeIds.contains(it.contentId) }
            .mapIndexed { index, item ->
                when (item) {
                    is CategoryPage.Content.Article -> {
                        // The copy adds the tracking label art with the shared parameters and the
                        // page log's test id; is_psld is the page's isPersonalized flag as text.
                        val contents = Timeline.Contents.fromTopTimelineArticle(item.article)
                        val newContents = contents.copy(
                            ultInfo = Timeline.Contents.UltInfo(
                                "art",
                                hashMapOf(
                                    "shcid" to item.article.contentId,
                                    "mtestid" to topTimeline.log.mTestId,
                                    "is_psld" to topTimeline.isPersonalized.toString()
                                )
                            ),
                            isAd = true,
                            mTestId = topTimeline.log.mTestId
                        )
                        // Text-only mode swaps the image row for the no-image row; position and
                        // config stay the same.
                        when (showOnlyText) {
                            true -> TimelineArticleNoImage(
                                newContents,
                                listSize + index + 1,
                                remoteConfigData
                            )

                            else -> TimelineArticleNormal(
                                newContents,
                                listSize + index + 1,
                                remoteConfigData
                            )
                        }
                    }

                    is CategoryPage.Content.WideArticle -> {
                        // Built like the plain article, but tracked as art_wide.
                        val contents = Timeline.Contents.fromTopTimelineArticle(item.article)
                        val newContents = contents.copy(
                            ultInfo = Timeline.Contents.UltInfo(
                                "art_wide",
                                hashMapOf(
                                    "shcid" to item.article.contentId,
                                    "mtestid" to topTimeline.log.mTestId,
                                    "is_psld" to topTimeline.isPersonalized.toString()
                                )
                            ),
                            isAd = true,
                            mTestId = topTimeline.log.mTestId
                        )
                        // Wide rows also fall back to the no-image row in text-only mode, so the
                        // wide layout is not used there.
                        when (showOnlyText) {
                            true -> TimelineArticleNoImage(
                                newContents,
                                listSize + index + 1,
                                remoteConfigData
                            )

                            else -> TimelineArticleWide(
                                newContents,
                                listSize + index + 1,
                                remoteConfigData
                            )
                        }
                    }

                    is CategoryPage.Content.CommentArticle -> {
                        // User comment rows are tracked as cmt_user with the same three parameters
                        // as articles.
                        val ultInfo = Timeline.Contents.UltInfo(
                            "cmt_user",
                            hashMapOf(
                                "shcid" to item.article.contentId,
                                "mtestid" to topTimeline.log.mTestId,
                                "is_psld" to topTimeline.isPersonalized.toString()
                            )
                        )

                        val contents = Timeline.Contents.fromTopTimelineArticle(item.article)
                        // The comment data rides on the article contents, pairing the article's
                        // total comment count with the single comment shown.
                        val newContents = contents.copy(
                            commentInfo = Timeline.Contents.CommentInfo(
                                articleCommentCount = item.article.commentCount,
                                commentText = item.commentText,
                                commentProfileImageUrl = item.commentProfileImageUrl,
                                commentName = item.commentName
                            ),
                            ultInfo = ultInfo,
                            isAd = true,
                            mTestId = topTimeline.log.mTestId
                        )
                        // Branch order matters: text-only wins over the comment card, even when a
                        // comment exists.
                        when {
                            showOnlyText -> TimelineArticleNoImage(
                                newContents.copy(
                                    isAd = true
                                ),
                                listSize + index + 1,
                                remoteConfigData
                            )

                            // The comment card is used only when profile images are visible and
                            // the comment text is non-empty; otherwise the row is a normal article
                            // that still carries commentInfo.
                            isVisibleProfileImage && item.commentText.isNotEmpty() -> CommentTimeline.CommentUserItem(
                                newContents,
                                listSize + index + 1,
                                remoteConfigData
                            )

                            else -> TimelineArticleNormal(
                                newContents,
                                listSize + index + 1,
                                remoteConfigData
                            )
                        }
                    }

                    is CategoryPage.Content.CommentatorArticle -> {
                        // Built once and shared by whichever commentator label is chosen below.
                        val params = hashMapOf(
                            "shcid" to item.article.contentId,
                            "mtestid" to topTimeline.log.mTestId,
                            "is_psld" to topTimeline.isPersonalized.toString()
                        )
                        // The commentator type string picks the tracking label: professional
                        // becomes cmt_pro and celebrity becomes cmt_celb.
                        val ultInfo = when (CommentatorType.from(item.commentCommentatorType)) {
                            CommentatorType.PROFESSIONAL -> Timeline.Contents.UltInfo(
                                "cmt_pro",
                                params
                            )

                            CommentatorType.CELEBRITY -> Timeline.Contents.UltInfo(
                                "cmt_celb",
                                params
                            )

                            // Author and any type that maps to UNKNOWN share cmt_athr.
                            CommentatorType.AUTHOR,
                            CommentatorType.UNKNOWN -> Timeline.Contents.UltInfo(
                                "cmt_athr",
                                params
                            )
                        }

                        // Besides the fields used for user comments, this also carries the
                        // commentator's title.
                        val contents = Timeline.Contents.fromTopTimelineArticle(item.article)
                        val newContents = contents.copy(
                            commentInfo = Timeline.Contents.CommentInfo(
                                articleCommentCount = item.article.commentCount,
                                commentText = item.commentText,
                                commentProfileImageUrl = item.commentProfileImageUrl,
                                commentName = item.commentName,
                                commentCommentatorTitle = item.commentCommentatorTitle
                            ),
                            ultInfo = ultInfo,
                            isAd = true,
                            mTestId = topTimeline.log.mTestId
                        )
                        // Same selection as for user comments, but it ends in a commentator card
                        // instead of a user comment card.
                        when {
                            showOnlyText -> TimelineArticleNoImage(
                                newContents.copy(
                                    isAd = true
                                ),
                                listSize + index + 1,
                                remoteConfigData
                            )

                            isVisibleProfileImage && item.commentText.isNotEmpty() -> CommentTimeline.CommentatorItem(
                                newContents,
                                listSize + index + 1,
                                remoteConfigData
                            )

                            else -> TimelineArticleNormal(
                                newContents,
                                listSize + index + 1,
                                remoteConfigData
                            )
                        }
                    }

                    is CategoryPage.Content.Banner -> {
                        // One ImageData instance serves as the thumbnail, the main image and
                        // imageInfo, so a later change to it shows up in all three.
                        val image = ImageData().also {
                            it.url = item.url
                            it.width = item.width
                            it.height = item.height
                        }

                        // Banners are not built from an article: the contents are assembled by
                        // hand, clicks go to item.uri, and tracking is labelled fea_list with no
                        // parameters.
                        val contents = Timeline.Contents(
                            features = listOf(
                                Timeline.Contents.FeatureItem(
                                    thumbnail = image,
                                    image = image,
                                    featureExtra = Timeline.Contents.FeatureExtra(
                                        imageCaption = null,
                                        fixedText = null
                                    )
                                )
                            ),
                            imageInfo = image,
                            bannerInfo = Timeline.Contents.BannerInfo(
                                bannerType = item.bannerType
                            ),
                            clickUrl = item.uri,
                            ultInfo = Timeline.Contents.UltInfo(
                                ultType = "fea_list"
                            )
                        )

                        // Text-only mode again selects the no-image variant.
                        when (showOnlyText) {
                            true -> TimelineBannerNoImage(
                                contents,
                                listSize + index + 1,
                                remoteConfigData
                            )

                            else -> TimelineBannerItem(
                                contents,
                                listSize + index + 1,
                                remoteConfigData
                            )
                        }
                    }

                    is CategoryPage.Content.OriginalContents -> {
                        // Inner entries are numbered from 1 within the block, apart from the outer
                        // position, and each is tracked as org_art with an empty parameter map.
                        val items = item.articles.mapIndexed { i, content ->
                            TimelineOriginalContentsItem.OriginalContentItem(
                                i + 1,
                                "org_art",
                                content.contentId,
                                content.contentIdType,
                                content.title,
                                content.cpName,
                                content.url,
                                content.imageUrl,
                                content.publishedDate,
                                HashMap<String, String>(),
                                remoteConfigData
                            )
                        }
                        // A block with no entries still takes its position as an empty row, so
                        // later positions do not shift.
                        if (items.isEmpty()) {
                            TimelineEmptyItem(
                                listSize + index + 1,
                                remoteConfigData
                            )
                        } else {
                            // The block row uses the outer position and the org_art label, with an
                            // empty impression parameter map.
                            TimelineOriginalContentsItem(
                                listSize + index + 1,
                                "org_art",
                                items = items,
                                impressionLogParameters = HashMap<String, String>(),
                                remoteConfigData = remoteConfigData
                            )
                        }
                    }

                    is CategoryPage.Content.Ad -> {
                        // Ad rows carry only their position and config.
                        TimelineAdItem(
                            listSize + index + 1,
                            remoteConfigData
                        )
                    }

                    else -> {
                        // Any other content kind becomes an empty row that keeps its position.
                        TimelineEmptyItem(listSize + index + 1, remoteConfigData)
                    }
                }
            }
    }
}
