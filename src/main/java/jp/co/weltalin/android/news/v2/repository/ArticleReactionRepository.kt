/*
 * Converts domain reactions to ArticleReactionDto rows and back, sending every database operation
 * through the entryDao of the given NewsDatabase. Writes report success as a positive row id or
 * count, while reads catch SQLException and fall back to 0 or an empty list.
 */
package jp.co.weltalin.android.news.v2.repository

import android.database.SQLException
import jp.co.weltalin.android.news.v2.datasource.NewsDatabase
import jp.co.weltalin.android.news.v2.datasource.NewsDatabaseHolder
import jp.co.weltalin.android.news.v2.domain.ArticleReaction

/**
 * 端末のDBへの保存を行うリポジトリ
 */
class ArticleReactionRepository(
  private val database: NewsDatabase = NewsDatabaseHolder.getDatabase()
) : jp.co.weltalin.android.news.v2.domain.ArticleReactionRepository {

  override suspend fun save(reaction: ArticleReaction): Boolean =
    database.entryDao.insert(ArticleReactionDto(reaction)) > 0

  override suspend fun delete(articleReactions: List<ArticleReaction>): Boolean {
    val entries = articleReactions.map { ArticleReactionDto(it) }
    return database.entryDao.delete(entries) > 0
  }

  /**
   * Returns 0 both when no row matches contentId and when the query throws SQLException.
   */
  override suspend fun select(contentId: String): Int = try {
    database.entryDao.select(contentId)?.reactionType ?: 0
  } catch (e: SQLException) {
    0
  }

  override suspend fun selectAll(): List<ArticleReaction> = try {
    database.entryDao.selectList().map { it.toSaveArticleReaction() }
  } catch (e: SQLException) {
    listOf()
  }

  /**
   * Same lookup and fallback as select, exposed as a plain non-suspending function.
   */
  override fun fetch(contentId: String): Int = try {
    database.entryDao.select(contentId)?.reactionType ?: 0
  } catch (e: SQLException) {
    0
  }
}
