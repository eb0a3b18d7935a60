/*
 * Builds the reading-history article list. It loads the latest history entries and keeps those
 * accessed at or after fromTime. Each remaining entry's detail is fetched from either the topics
 * repository or the deep-link repository. Only articles with a non-empty title are returned. A
 * failed detail load becomes an empty placeholder, which the final title filter then drops.
 */
package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import jp.co.weltalin.android.news.v2.domain.settings.FontSize
import jp.co.weltalin.android.news.v2.repository.DeepLinkRepositoryImpl
import jp.co.weltalin.android.news.v2.repository.TopicDetailRepositoryImpl

class MyHistoryRepositoryImpl constructor(
    private val historyService: RecordStore = ReadingHistoryManager(),
    private val topicsDetailRepository: TopicsDetailRepository = TopicDetailRepositoryImpl(),
    private val deepLinkRepository: DeepLinkRepository = DeepLinkRepositoryImpl()
) : MyHistoryArticleRepository {

    override fun loadArticle(count: Int, fromTime: Long): Single<List<MyHistoryArticle>> {
        // If the history store does not answer within one second, the returned Single fails with a
        // timeout.
        return historyService.loadLatest(count)
            .timeout(1L, TimeUnit.SECONDS)
            .flatMap { entries -> entries
            .filter {
                it.accessTime >= fromTime
            }
            .takeIf(List<HistoryEntry>::isNotEmpty)
            ?.map { history ->
                if (history.serviceCode == "tpc") {
                    topicsDetailRepository.load(history.articleId, "history")
                        .onErrorReturn { emptyTopicsDetail }
                        .map(::MyHistoryArticle)
                        .toObservable()
                } else {
                    // Without an articleId, the contentId is used with no service code
                    val identify = if (history.articleId.isEmpty()) {
                        history.contentId to ""
                    } else {
                        history.articleId to history.serviceCode
                    }

                    deepLinkRepository
                        .load(identify.second, identify.first,"history", true, FontSize.MEDIUM.id)
                        .onErrorReturn { emptyArticleDetail }
                        .map(::MyHistoryArticle)
                        .toObservable()
                }
            }
            ?.toList()
            ?.let { os -> Observable.zip(os) { myHistoryArticles -> myHistoryArticles.toList() as List<MyHistoryArticle> } }
            ?.map(::filterTitled)
            ?.singleOrError()
            ?: Single.just(emptyList<MyHistoryArticle>())
            }
    }

    override fun deleteAll() {
        historyService.deleteAll()
    }

    private fun filterTitled(articles: List<MyHistoryArticle>): List<MyHistoryArticle> =
        articles.filter { it.title.isNotEmpty() }
}
