/*
 * Records which articles have been read through a ReadRecordRepository and answers read-state
 * queries against it. Each write asks the repository to drop old records, passing a cap of 500 by
 * default. readId turns a service code, article id and optional content id into the key used for
 * those records. isRead first strips a trailing "-roupeiro" from ids that contain "byl".
 */
package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.v2.repository.DefaultReadRecordRepository
import java.util.Date

/**
 *   既読履歴管理クラス
 */

class ReadHistory(private val maxRecordCount: Int = MAX_RECORD_COUNT, private val repository: ReadRecordRepository = DefaultReadRecordRepository()) {
    fun setRead(readId: String, serviceCode: String?, url: String?) {
        repository.setRead(readId, serviceCode, url)

        // Trimming right after every write passes maxRecordCount so the repository can drop
        // records beyond that count.
        repository.deleteOldRecord(maxRecordCount)
    }

    fun setRead(topics: TopicsDetail) = setRead(readId("tpc", topics.id), "tpc", topics.detailLinkUrl)

    fun isRead(readId: String) = repository.isRead(removeExtraText(readId))
    fun isReadThisWeek(readId: String, today: Date = Date()) = repository.isReadThisWeek(readId, today)

    fun loadLatestInternals(count: Int) = repository.loadLatestInternals(count)

    companion object {
        private const val MAX_RECORD_COUNT = 500 // 最大既読数

        // Example: a null service with "a1" and "c9" gives "a1_c9"; a non-news service "x" gives
        // "x_a1_c9"; an empty contentId appends nothing.
        fun readId(service: String?, articleId: String, contentId: String? = null): String {
            var article_id = articleId
            val content_id: String
            content_id = if (contentId.isNullOrEmpty()) {
                ""
            } else {
                "_$contentId"
            }

            if (service.isNullOrEmpty() && contentId.isNullOrEmpty()) {
                return article_id
            }

            // With no service and an empty articleId, the contentId alone is the key, without its
            // leading underscore.
            if (service.isNullOrEmpty() && article_id.isEmpty() && !contentId.isNullOrEmpty()) {
                return contentId!!
            }

            if (service.isNullOrEmpty()) {
                return article_id + content_id
            }

            // For news types the prefix is ServiceCode.from's value as text, falling back to the
            // raw service string when from returns null.
            if (ServiceCode.isNewsType(service)) {
                val type = ServiceCode.from(service!!) ?: service
                article_id = type.toString() + "_" + article_id
                return article_id + content_id
            }

            return service + "_" + article_id + content_id
        }

        fun removeExtraText(readId: String): String {
            if (!readId.contains("byl")) {
                return readId
            } else {
                // The anchored regex removes the suffix only at the end, e.g. "byl12-roupeiro"
                // becomes "byl12".
                return Regex("-roupeiro$").replace(readId, "")
            }
        }
    }
}
