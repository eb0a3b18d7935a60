/*
 * Holds the parsed parallel search reply as nested nullable data classes with no logic of their
 * own. Each SearchContent pairs a source type with its detail; the detail carries HTML and links
 * plus an article list, and each article may carry a thumbnail, a video and its comments.
 */
package jp.co.weltalin.android.news.v2.repository

/**
 * Response of the parallel search API (v1/parallelSearch): one content per source ("twitter",
 * "commentArticle"). Any field may be missing from the JSON.
 */
data class SearchResponse(val contents: List<SearchContent>?) {
    /**
     * type names the source, as listed above, and detail holds what that source returned; either
     * may be null.
     */
    data class SearchContent(val type: String?, val detail: ContentDetail?) {
        data class ContentDetail(
            val html: String?,
            val url: String?,
            val policyUrl: String?,
            val articles: List<DetailArticle>?
        ) {
            /**
             * commentCount is a field of its own and isn't derived from comments, so the two can
             * disagree.
             */
            data class DetailArticle(
                val id: String?,
                val cpId: String?,
                val cpName: String?,
                val createTime: String?,
                val title: String?,
                val url: String?,
                val serviceCode: String?,
                val contentId: String?,
                val contentIdType: String?,
                val thumbnail: Thumbnail?,
                val video: Video?,
                val commentCount: Int?,
                val comments: List<Comment>?
            ) {
                data class Thumbnail(val url: String?, val width: Int?, val height: Int?)
                data class Video(val id: String?, val duration: Int?)
                /**
                 * Reply and thumbs up or down counts come per comment as sent; each is null when
                 * the JSON leaves it out.
                 */
                data class Comment(
                    val id: String?,
                    val text: String?,
                    val profileUrl: String?,
                    val profileImageUrl: String?,
                    val name: String?,
                    val commentatorType: String?,
                    val commentatorTitle: String?,
                    val replyCount: Int?,
                    val thumbsupCount: Int?,
                    val thumbsdownCount: Int?
                )
            }
        }
    }
}
