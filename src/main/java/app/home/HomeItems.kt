package app.home

import jp.co.weltalin.android.news.v2.domain.ArticleEntry

/** The ids and texts a list row of an article offers to taps and sharing. */
abstract class ArticleRow(val entry: ArticleEntry) : HomeItem() {
    val articleId: String get() = entry.id
    val articleType: String get() = entry.serviceCode
    val title: String get() = entry.title
    val url: String get() = entry.url
    /** The id the article screen keeps the read mark under. */
    val urlType: String get() = entry.id

    override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass && (other as ArticleRow).entry == entry
    override fun hashCode(): Int = entry.hashCode()
}

/** An article row with its image. */
class ArticleItem(entry: ArticleEntry) : ArticleRow(entry)

/** An article row with a wide image. */
class ArticleWideItem(entry: ArticleEntry) : ArticleRow(entry)

/** An article row of text only (the list setting "text only"). */
class ArticleNoImageItem(entry: ArticleEntry) : ArticleRow(entry)

/** An article of a kind the list does not show. */
object UnknownItem : HomeItem()

/** The row shown while the next page loads. */
object LoadingItem
