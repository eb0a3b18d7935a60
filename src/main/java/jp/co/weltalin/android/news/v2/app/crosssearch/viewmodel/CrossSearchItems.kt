/*
 * Row models of the cross-search list, built by CrossSearchListState and told apart by class in
 * CrossSearchAdapter, plus the screen's click-measurement categories.
 */
package jp.co.weltalin.android.news.v2.app.crosssearch.viewmodel

import app.logging.NoOpClickCallback
import jp.co.weltalin.android.news.v2.domain.Article2.Comment2
import jp.co.weltalin.android.news.v2.domain.Article2.RelatedArticle

/** 記事セクションの見出し (検索語) */
data class ArticleHeaderItem(val title: String)

/** 「もっと見る」リンク: タップで url を開く */
data class LinkItem(val url: String, val ult: CrossSearchUlt)

/** リアルタイム検索の説明ページへのリンク */
data class AboutTwitterItem(val url: String)

/** リアルタイム検索の埋め込み HTML */
data class TwitterItem(val html: String)

/** 検索種別ごとの結果なし表示 */
sealed class NoContentItem(val text: String) {
    /**
     * The object is the row itself, so a section's empty notice is the same instance every time it
     * appears.
     */
    object Twitter : NoContentItem("リアルタイムの検索結果はありません")
    object Article : NoContentItem("関連する記事はありません")
}

/** コメント付き記事 (画像あり) */
data class CommentArticleItem(
    val commentArticle: RelatedArticle,
    val callback: NoOpClickCallback,
    val isRead: Boolean,
    val isClassifiedICComment: Boolean,
    val separationVisible: Boolean
)

/** コメント付き記事 (テキストのみ表示の設定のとき) */
data class CommentArticleTextItem(
    val commentArticle: RelatedArticle,
    val callback: NoOpClickCallback,
    val isRead: Boolean,
    val isClassifiedICComment: Boolean,
    val separationVisible: Boolean
)

/** 肩書のあるコメント */
data class CommentWithTitleItem(val comment: Comment2, val callback: NoOpClickCallback)

/** 肩書のないコメント */
data class CommentWithoutTitleItem(val comment: Comment2, val callback: NoOpClickCallback)

/** 横串検索画面のクリック計測の区分 */
enum class CrossSearchUlt {
    HOME_UP, BACK_KEY, REALTIME_MORE, ARTICLE_MORE;

    /**
     * Section gives each section the categories logged for it: the article section has only
     * ARTICLE_MORE and the realtime section only REALTIME_MORE. HOME_UP and BACK_KEY belong to
     * neither.
     */
    object Section {
        object Article {
            val ULT = listOf(ARTICLE_MORE)
        }

        object Twitter {
            val ULT = listOf(REALTIME_MORE)
        }
    }
}
