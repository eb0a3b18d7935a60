/*
 * Keeps a bounded reading history on top of a repository. Adding an entry loads every record,
 * deletes entries for the same article that have no content ID, trims the oldest entries once the
 * cap is reached, then marks the new entry read. Reads sort by access time, newest first.
 */
package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Completable
import io.reactivex.Single
import jp.co.weltalin.android.news.v2.repository.ReadingHistoryRepositoryImpl

/**
 * 既読記事の履歴を残したい場合に利用するクラス.
 *
 * @param repository 履歴データベースにアクセスするためのリポジトリ
 * @param maxRecordCount 履歴に残す最大数（デフォルトは1000）
 */
class ReadingHistoryManager(
    private val repository: ReadingHistoryRepository = ReadingHistoryRepositoryImpl(),
    private val maxRecordCount: Int = 1000
) : RecordStore {

    override fun add(data: HistoryEntry): Completable {
        // Entries not flagged for saving complete at once without touching the repository.
        if (!data.shouldSave) {
            return Completable.complete()
        }

        // The deletes and setRead run as side effects after the load succeeds. If the load fails,
        // nothing is written.
        return repository.load().doOnSuccess { fetchedHistory ->

            //　同じ記事IDでコンテンツIDが空のものは消す
            val toDeleteList = fetchedHistory.filter {
                it.articleId == data.articleId && it.contentId.isEmpty()
            }
            if (toDeleteList.isNotEmpty()) {
                repository.delete(toDeleteList)
            }

            // The size here counts records before the deletions above. For example, with a cap of
            // 1000 and 1000 records for other articles, the newest 999 are kept and the oldest one
            // is deleted. Records for the same article are never trimmed here.
            if (fetchedHistory.size >= maxRecordCount) {
                //　大きい方（新しい方）が先頭にくるようにソート
                val sortedHistory = fetchedHistory.sortedByDescending {
                    it.accessTime
                }
                //　最大件数よりも1小さい数だけ履歴を残す
                val removedList = sortedHistory.filter {
                    it.articleId != data.articleId
                }.drop(maxRecordCount - 1)
                repository.delete(removedList)
            }

            repository.setRead(data)
        }.ignoreElement()
    }

    override fun loadLatest(count: Int): Single<List<HistoryEntry>> {
        return repository.load()
            .map { fetchedHistory ->
                //　大きい方（新しい方）が先頭にくるようにソート
                fetchedHistory.sortedByDescending {
                    // take returns the whole list when count exceeds its size.
                    it.accessTime
                }.take(count) //_インデックスの狭い方から指定した件数を取得
            }
    }

    override fun allCount(): Single<Int> {
        return repository.load()
            .map { fetchedHistory ->
                fetchedHistory.size
            }
    }

    //　履歴データベースの全削除
    override fun deleteAll() {
        repository.deleteAll()
    }
}
