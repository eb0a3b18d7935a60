/*
 * Picks the article a notification shows: it asks the timeline repository for the first article of
 * one category and wraps the result as a domain Article. rxSingle runs the suspending load when
 * the Single is subscribed, so its errors arrive as errors of the Single.
 */
package jp.co.weltalin.android.news.v2.repository

import io.reactivex.Single
import jp.co.weltalin.android.news.libs.category.model.Category
import jp.co.weltalin.android.news.v2.domain.Article
import jp.co.weltalin.android.news.v2.domain.ContentLoader
import jp.co.weltalin.android.news.v2.domain.emptyTimelineNotification
import jp.co.weltalin.android.news.v2.domain.top.TimelineCategoryArticleRepository
import jp.co.weltalin.android.news.v2.repository.timeline.TimelineCategoryArticleRepositoryImpl
import kotlinx.coroutines.rx2.rxSingle

/**
 * The newest article of the [category] timeline, labelled with the category's name. An empty
 * timeline gives [emptyTimelineNotification]; load errors reach the subscriber.
 */
class DefaultNotificationTimelineRepository(
    private val repository: TimelineCategoryArticleRepository = TimelineCategoryArticleRepositoryImpl(),
    private val category: String = "top"
) : ContentLoader {
    override fun load(): Single<Article> = rxSingle {
        // Only the list in the second part of the returned pair is used; firstOrNull turns an
        // empty list into null, which selects the empty notification below.
        val article = repository.load(category, 1, 1, 0L).second.firstOrNull()
        if (article == null) {
            emptyTimelineNotification
        } else {
            // The label is the category's display name from Category.getName, not the raw key such
            // as "top".
            Article(article.id, article.serviceCode, Category.getName(category), article.title, article.imageUrl, article.url)
        }
    }
}
