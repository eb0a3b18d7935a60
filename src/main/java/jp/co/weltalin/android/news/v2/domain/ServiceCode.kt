/*
 * Maps feed news-type strings to the short service codes sent to the server, and checks whether a
 * string is a known news type.
 */
package jp.co.weltalin.android.news.v2.domain

/**
 * サーバに渡す用サービスコード
 */
class ServiceCode {
    enum class NewsType(val value: String) {
        TOPICS("topics"), TEXT("textnews"), ZASSHI("zasshi"), BYLINE("bylines"), FEATURE("feature")
    }

    companion object {
        fun from(newsType: String?): String? {
            // "feature", null and unknown strings all fall to null, since FEATURE has no code
            // here.
            return when (newsType) {
                NewsType.TOPICS.value -> "tpc"
                NewsType.TEXT.value -> "hdl"
                NewsType.ZASSHI.value -> "zsh"
                NewsType.BYLINE.value -> "byl"
                else -> null
            }
        }

        fun isNewsType(aFeedNewsType: String?): Boolean {
            // Also true for "feature", though from returns null for it.
            return NewsType.values().any { it.value == aFeedNewsType }
        }
    }
}
