/*
 * Turns a deep-link API response into an ArticleDetail2 built from its first entry. Missing fields
 * fall back to empty strings, zero or false. When the response's header map has HTML for the
 * entry's header type, that HTML is put in front of the body inside an html document.
 */
package jp.co.weltalin.android.news.v2.repository

import jp.co.weltalin.android.news.libs.base.data.ImageData
import jp.co.weltalin.android.news.libs.join.data.NewsLogData
import jp.co.weltalin.android.news.v2.domain.ArticleDetail2

data class DeepLinkResponse(
    val entry: List<DeepLinkEntry>?,
    val htmlHeader: HashMap<String, String>?
) {
    fun toArticleDetail(): ArticleDetail2 {
        // Only the first entry is used. A null or empty entry list throws a plain Exception, so
        // callers must be ready to catch it.
        val content = this.entry?.getOrNull(0) ?: throw Exception("DeepLink entry is null")

        // A missing thumbnail gives an image with an empty url and zero width and height, not a
        // null image.
        val image = ImageData().also {
            it.url = content.image?.thumb?.url ?: ""
            it.width = content.image?.thumb?.width ?: 0
            it.height = content.image?.thumb?.height ?: 0
        }
        val log = NewsLogData().also {
            it.id = content.log?.id ?: ""
            it.type = content.log?.type ?: 0
        }

        // ヘッダー、本文の結合処理
        val htmlHeader = htmlHeader?.get(content.headerType) ?: ""
        // The header is looked up by the entry's headerType. With header "<head>h</head>" and body
        // "<body>b</body>", the result is "<!doctype
        // html><html><head>h</head><body>b</body></html>". With no match, the body is used
        // unchanged.
        val htmlBody = if (htmlHeader.isNotEmpty()) {
            String.format(HTML_FORMAT, htmlHeader, content.body)
        } else {
            content.body
        }

        return ArticleDetail2(
            id = content.id ?: "",
            serviceCode = content.serviceCode ?: "",
            title = content.title ?: "",
            body = htmlBody ?: "",
            image = image,
            cpName = content.cpName ?: "",
            cpId = content.cpId ?: "",
            url = content.share?.url ?: "",
            hasPermission = content.commentPermission ?: false,
            log = log,
            articleId = content.contentId ?: "",
            articleIdType = content.contentIdType ?: "",
            category = content.topicCategory ?: "",
            service = content.service ?: "",
            subCategory = content.subCategory ?: ""
        )
    }

    companion object {
        private const val HTML_FORMAT = "<!doctype html><html>%s%s</html>"
    }
}
