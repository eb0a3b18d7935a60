package jp.co.weltalin.android.news.v2.app.newspaper.view

import jp.co.weltalin.android.news.v2.domain.ArchiveSection.ArchiveSectionArticle

/**
 * Rows of the paper-edition part of the newspaper list (see NewspaperListBuilder): the first
 * article large ([HdArticle]), the next two side by side ([GridArticle]), the rest as text rows
 * ([TextArticle]); in text-only mode every article is a [NoImageArticle].
 */
sealed class NewspaperItem {

    data class HdArticle(val article: ArchiveSectionArticle) : NewspaperItem() {
        val articleId: String get() = article.id
    }

    /** [isLeft] is true for the first of the two grid articles. */
    data class GridArticle(val article: ArchiveSectionArticle, val isLeft: Boolean) : NewspaperItem() {
        val articleId: String get() = article.id
    }

    /** [lastItems] is true for the edition's last article, which draws no divider below it. */
    data class TextArticle(
        val article: ArchiveSectionArticle,
        val isRead: Boolean,
        val lastItems: Boolean
    ) : NewspaperItem() {
        val articleId: String get() = article.id
    }

    data class NoImageArticle(
        val article: ArchiveSectionArticle,
        val isRead: Boolean,
        val lastItems: Boolean
    ) : NewspaperItem() {
        val articleId: String get() = article.id
    }

    /** Takes no space. */
    object ZeroHeight : NewspaperItem()

    /** Blank space between blocks. */
    object Spacer : NewspaperItem()

    /** Closes the paper-edition block. */
    object Divider : NewspaperItem()

    /** Title row above the topics that follow the edition. */
    object Header : NewspaperItem()
}
