package jp.co.weltalin.android.news.v2.app.mypage.myprofile

import app.logging.AdItem
import app.logging.NoOpClickCallback
import jp.co.weltalin.android.news.v2.domain.Error

/** A commented article with its picture; its comments follow in the next row. */
data class MyProfileArticle(
    val imageUrl: String,
    val title: String,
    val cpName: String,
    val url: String,
    val contentId: String,
    val elapsedTime: String,
    val callback: NoOpClickCallback,
) : MyProfileSection()

/** A commented article in the text-only list setting. */
data class MyProfileTextArticle(
    val title: String,
    val cpName: String,
    val url: String,
    val contentId: String,
    val elapsedTime: String,
    val callback: NoOpClickCallback,
) : MyProfileSection()

/** A recommended (most commented) article in the text-only list setting. */
data class ApproachEventTracker(
    val title: String,
    val cpName: String,
    val commentCount: Int,
    val url: String,
    val contentId: String,
    val isDividerVisible: Boolean,
    val hasVideo: Boolean,
    val durationLabel: String,
    val callback: NoOpClickCallback,
)

/** A recommended (most commented) article with its picture. */
data class DeeplinkFetcher(
    val title: String,
    val imageUrl: String,
    val cpName: String,
    val commentCount: Int,
    val url: String,
    val contentId: String,
    val isDividerVisible: Boolean,
    val hasVideo: Boolean,
    val durationLabel: String,
    val callback: NoOpClickCallback,
)

/** The failed load's kind; [isCommentator] the list is a commentator's. */
data class MyProfileError(val error: Error, val isCommentator: Boolean)

/** The next page is loading. */
object MyProfileLoading

/** Closing note under the last page of comments. */
object MyProfileAnnotation

/** How to comment, above the recommended articles of a logged-in user without comments. */
object RecommendedArticleTutorial

/** Heading of the recommended articles. */
object RecommendedArticleHeader

/** What the my-comments page logs a click on. */
enum class MyProfileUlt(override val sec: String, override val slk: String) : AdItem {
    ARTICLE("cmtart", "art"),
    RECOMMEND_ARTICLE("rcmart", "art"),
    BLOCK("cmtmenu", "block"),
    DELETE("cmtmenu", "delete"),
    REPORT("cmtmenu", "report"),
}
