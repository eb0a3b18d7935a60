/*
 * Provides in-app routing for news links. The append and build helpers add query parameters to
 * URLs, the create helpers return NavigationActivity tab Intents, and createIntentForUri maps
 * https links on the two weltalin hosts to article, topics or browser screens. Once a link's path
 * is recognised, it logs an if_toapp event through the shared tracker; unrecognised links return
 * null.
 */
package jp.co.weltalin.android.news.libs.tools

import android.content.Context
import android.content.Intent
import android.net.Uri
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.activity.BrowserActivity
import jp.co.weltalin.android.news.libs.detail.DetailBuilder
import jp.co.weltalin.android.news.v2.app.navigation.DestinationSelector
import jp.co.weltalin.android.news.v2.app.navigation.NavigationActivity
import jp.co.weltalin.android.news.v2.app.topicsdetail.TopicsDetailActivity
import app.logging.CustomLogBuilder

/**
 * 内部ルーティングを提供する
 */
object UrlRouterExt {

    private val tracker = CustomLogBuilder("SPACE_ID_PLACEHOLDER")

    /**
     * URLに記事ID"`key_article_id`"を追加し返す
     */
    fun appendArticleId(url: String, articleId: String): String {
        // appendQueryParameter encodes the value and adds it after any existing query, so an
        // earlier key_article_id stays in the URL.
        val uri = Uri.parse(url)
        return uri.buildUpon()
            .appendQueryParameter("key_article_id", articleId)
            .toString()
    }

    /**
     * URLにコンテンツID"`key_content_id`"を追加し返す
     */
    fun appendContentId(url: String, contentId: String): String {
        val uri = Uri.parse(url)
        return uri.buildUpon()
            .appendQueryParameter("key_content_id", contentId)
            .toString()
    }

    /**
     * コメントURLにサービスコード、記事ID、コンテンツIDが追加されたURLを返す
     */
    fun buildCommentListUrl(
        commentListUrl: String,
        serviceCode: String,
        articleId: String,
        contentId: String? = null,
    ): String {
        val uri = Uri.parse(commentListUrl)
        return uri.buildUpon()
            .appendQueryParameter("key_service_code", serviceCode)
            .appendQueryParameter("key_article_id", articleId)
            .apply { contentId?.let { appendQueryParameter("key_content_id", it) } }
            .toString()
    }

    /**
     * コメントURLにサービスコード"`tpc`"とカテゴリが追加されたURLを返す
     */
    fun buildCategoryCommentUrl(
        commentListUrl: String,
        category: String,
    ): String {
        val uri = Uri.parse(commentListUrl)
        return uri.buildUpon()
            .appendQueryParameter("key_service_code", "tpc")
            .appendQueryParameter("key_category", category)
            .toString()
    }

    /**
     * My Tab のIntentを返す
     */
    fun createMyIntent(): Intent {
        return Intent(AppContextHolder.context, NavigationActivity::class.java).apply {
            // NEW_TASK allows starting from the application context, and CLEAR_TOP reuses an
            // existing NavigationActivity instead of stacking another.
            flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("destination", DestinationSelector.Destination.My)
        }
    }

    /**
     * Ranking Tab のIntentを返す
     */
    fun createRankingIntent(): Intent {
        return Intent(AppContextHolder.context, NavigationActivity::class.java).apply {
            flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("destination", DestinationSelector.Destination.Ranking)
        }
    }

    /**
     * 指定のURLがコメントURLかどうか
     */
    fun isCommentListUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        if (uri.scheme != "yjnews") return false
        if (uri.authority != "cmt") return false
        val pairs = uri.pathSegments
        if (pairs.count() != 3) return false
        if (pairs[0] != "dtl") return false
        return pairs.contains("").not()
    }

    /**
     * 指定のURLに対応したIntentの作成
     */
    @JvmOverloads
    fun createIntentForUri(
        context: Context = AppContextHolder.context,
        uri: Uri,
        canBackHome: Boolean = true,
    ): Intent? {
        val regex = "^https://(news\\.weltalin\\.co\\.jp|headlines\\.weltalin\\.co\\.jp)/".toRegex()
        // The host must be exactly one of the two names followed by a slash, so http links and
        // other hosts return null without logging.
        if (!regex.containsMatchIn(uri.toString())) return null
        val host = uri.host
        val paths = uri.pathSegments
        if (paths?.isNotEmpty() == true && host == "headlines.weltalin.co.jp") {
            // article maps to zsh and hl maps to hdl. Any other first segment on this host returns
            // null, so headlines links never reach the pickup or articles branches.
            val service = if (paths[0] == "article") "zsh" else if (paths[0] == "hl") "hdl" else null
            if (service == null) return null
            tracker.sendEvent("if_toapp", hashMapOf("dest" to "article"))
            // Without an a parameter the result is null. An ID ending in any character, view- and
            // digits, such as x.view-12, opens the whole URL in BrowserActivity with true. Any
            // other ID opens the detail screen.
            return uri.getQueryParameter("a")?.let {
                ".view-\\d+$".toRegex().takeIf { r -> r.containsMatchIn(it) }?.let {
                    BrowserActivity.createIntent(context, uri.toString(), true)
                } ?: DetailBuilder.create(context)
                    .setArticle(it, service)
                    .setReferrer("urlscheme")
                    .setShouldHomeUp(canBackHome)
                    .build()
            }
        } else if (paths?.count()?.let { it >= 2 } == true && paths[0] == "pickup") {
            tracker.sendEvent("if_toapp", hashMapOf("dest" to "topics"))
            return paths[1].let {
                // For /pickup/123, the value 123 is passed with an empty string and urlscheme.
                TopicsDetailActivity.createIntent(context, it, "", "urlscheme")
            }
        } else if (paths?.count()?.let { it >= 2 } == true && paths[0] == "articles") {
            tracker.sendEvent("if_toapp", hashMapOf("dest" to "article"))
            val contentId = paths[1]
            // An images segment anywhere in the path opens the browser. Otherwise /articles/<id>
            // opens detail by content ID.
            if (paths.contains("images")) {
                return BrowserActivity.createIntent(context, uri.toString(), canBackHome)
            } else {
                return DetailBuilder.create(context)
                    .setContentId(contentId)
                    .setReferrer("urlscheme")
                    .setShouldHomeUp(canBackHome)
                    .build()
            }
        } else {
            return null
        }
    }
}
