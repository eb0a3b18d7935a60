package jp.co.weltalin.android.news.v2.domain

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import jp.co.weltalin.android.news.libs.join.data.NewsJoinDetailData

/**
 * 閲覧履歴の1件 (reading_history テーブル): which article was opened, when (epoch milliseconds)
 * and in which category. An article read again gets a new entry; [ReadingHistoryManager] trims.
 */
@DatabaseTable(tableName = "reading_history")
class HistoryEntry(
    @field:DatabaseField(columnName = "article_id")
    var articleId: String = "",
    @field:DatabaseField(columnName = "content_id")
    var contentId: String = "",
    @field:DatabaseField(columnName = "service_code")
    var serviceCode: String = "",
    @field:DatabaseField(columnName = "category")
    var category: String = "",
    @field:DatabaseField(columnName = "access_time")
    var accessTime: Long = System.currentTimeMillis(),
) {
    @field:DatabaseField(columnName = "id", generatedId = true)
    var id: Long = 0

    /** An entry needs an article or content id to be found again from the history. */
    val shouldSave: Boolean
        get() = articleId.isNotEmpty() || contentId.isNotEmpty()

    constructor(data: NewsJoinDetailData) : this(
        articleId = data.articleId.orEmpty(),
        contentId = data.shannonContentId,
        serviceCode = data.serviceCode.orEmpty(),
        category = data.topicCategory.orEmpty(),
    )
}
