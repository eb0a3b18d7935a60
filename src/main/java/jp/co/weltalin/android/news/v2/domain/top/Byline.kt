package jp.co.weltalin.android.news.v2.domain.top

/**
 * The byline (bylined articles) timeline: the editorial picks, the latest articles, and the
 * positions in the latest list where ads go.
 */
data class Byline(
    val editorial: List<TimelineCategoryArticle>,
    val latest: List<TimelineCategoryArticle>,
    val adPositionList: List<Int>
)
