/*
 * Stores disliked articles through the NewsDatabase page DAO and reads them back. Each write
 * converts ArticleHistoryEntry to DislikeArticleDto, and each read converts rows back with
 * toDislikeArticle.
 */
package jp.co.weltalin.android.news.v2.repository

import android.database.SQLException
import jp.co.weltalin.android.news.v2.datasource.NewsDatabase
import jp.co.weltalin.android.news.v2.datasource.NewsDatabaseHolder
import jp.co.weltalin.android.news.v2.domain.ArticleDao
import jp.co.weltalin.android.news.v2.domain.ArticleHistoryEntry

/**
 *  NewsDatabase に Dislike 記事を保存・取得するリポジトリ
 */
class DislikeArticleRepositoryImpl(
    private val database: NewsDatabase = NewsDatabaseHolder.getDatabase()
) : ArticleDao {

    /**
     * Runs the same query as select, but lets a SQLException reach the caller instead of returning
     * an empty list.
     */
    override suspend fun fetch(): List<ArticleHistoryEntry> {
        return database.getPageDao().selectList().map { it.toDislikeArticle() }
    }

    override suspend fun save(article: ArticleHistoryEntry) {
        database.getPageDao().insert(DislikeArticleDto(article))
    }

    override suspend fun count(contentId: String): Int {
        return try {
            // Yields 1 when a row exists for contentId, and 0 when none does or the query throws,
            // so the result never exceeds 1.
            database.getPageDao().select(contentId)?.let { 1 } ?: 0
        } catch (e: SQLException) {
            0
        }
    }

    override suspend fun select(): List<ArticleHistoryEntry> {
        return try {
            database.getPageDao().selectList().map { it.toDislikeArticle() }
        } catch (e: SQLException) {
            emptyList()
        }
    }

    override suspend fun delete(list: List<ArticleHistoryEntry>) {
        database.getPageDao().delete(list.map { DislikeArticleDto(it) })
    }
}
