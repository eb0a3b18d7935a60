package jp.co.weltalin.android.news.v2.domain

/** The feature (special) article list. */
object FeatureList {
    /** [totalCount] is the number of articles the server has; [articles] the ones it sent. */
    data class FeatureListResult(val totalCount: Int, val articles: List<NewsArticle>)
}
