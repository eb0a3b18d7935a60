/*
 * Counts read-history entries since a start time, both in total and per category, over a fixed
 * category list picked by the ranking flag. The result comes back as an RxJava Single.
 */
package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single
import jp.co.weltalin.android.news.libs.category.model.Category
import jp.co.weltalin.android.news.v2.repository.ReadingHistoryRepositoryImpl

class ReadingReportCountServiceImpl(
    private val repository: ReadingHistoryRepository = ReadingHistoryRepositoryImpl(),
    private val categoryName: (String) -> String = { id -> Category.getName(id) }
) : ReadCountRepository {
    override fun readCountByCategory(fromTime: Long, isRanking: Boolean): Single<ArticleReadCount> {
        // 読了履歴を取得
        return repository.load().map {
            // Entries with accessTime equal to fromTime are kept.
            val readList = it.filter { data ->
                data.accessTime >= fromTime
            }
            // The total includes reads in categories that are absent from the chosen list.
            val totalCount = readList.size
            // Only listed categories are output, and a category with no reads gets 0. For example,
            // 3 reads in a listed category plus 1 read in an unlisted one gives a total of 4, but
            // the per-category counts sum to 3.
            val categoryCountList = readList
                .groupingBy { data ->
                    data.category
                }
                .eachCount()
                .let { list ->
                    if (isRanking) {
                        ArticleReadCount.reportRankingCategoryList.map { category ->
                            ArticleReadCount.CategoryReadCount(
                                category,
                                categoryName(category),
                                list[category] ?: 0
                            )
                        }
                    } else {
                        // This does the same mapping as the ranking branch, but over
                        // reportCategoryList.
                        ArticleReadCount.reportCategoryList.map { category ->
                            ArticleReadCount.CategoryReadCount(
                                category,
                                categoryName(category),
                                list[category] ?: 0
                            )
                        }
                    }
                }

            ArticleReadCount(totalCount, categoryCountList)
        }
    }
}
