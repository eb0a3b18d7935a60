package widgetdata

import io.reactivex.Single
import jp.co.weltalin.android.news.config.CacheDefaults
import jp.co.weltalin.android.news.v2.domain.NewspaperWeatherLoader
import jp.co.weltalin.android.news.v2.domain.Topics
import jp.co.weltalin.android.news.v2.repository.WidgetPreferenceStore
import jp.co.weltalin.android.news.v2.repository.topicslist.TopicsRepositoryImpl
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Data of the home-screen widgets: topics of the widget's category (through the topics
 * repository, which keeps the widget's update time apart from the app's), the paper-edition
 * weather, the chosen category and the time of the last update.
 */
class WidgetDataRepository(
    private val store: widget.WidgetPreferenceStore = WidgetPreferenceStore(),
    private val topicsRepository: TopicsRepositoryImpl = TopicsRepositoryImpl(),
    private val weatherLoader: NewspaperWeatherLoader = NewspaperWeatherLoader()
) {

    /** True once the default widget update interval has passed since the last run. */
    fun shouldPeriodicExecute(): Boolean {
        val elapsed = System.currentTimeMillis() - store.loadExecutedTime()
        return elapsed < 0 || elapsed >= CacheDefaults.getDefaultExpiry()
    }

    fun savePeriodicExecutedTime() = store.saveExecutedTime()

    fun loadCategoryId(): String = store.loadCategoryId()

    fun loadCategoryName(): String = store.loadCategoryName()

    fun saveCategory(categoryId: String) = store.saveCategory(categoryId)

    /** Time of the last update as "HH:mm", empty before the first one. */
    fun loadUpdateTime(): String {
        val time = store.loadExecutedTime()
        if (time <= 0L) return ""
        return SimpleDateFormat("HH:mm", Locale.JAPAN).format(Date(time))
    }

    /** First topic of the widget's category, from the network when forced or stale. */
    fun loadArticle(force: Boolean): Single<TopicItem> {
        return loadTopics(force).map { it.firstOrNull() ?: TopicItem.errorArticle }
    }

    /**
     * Stored topic at [index] of the widget's category; the index wraps around, so previous on
     * the first topic shows the last one.
     */
    fun loadCacheArticle(index: Int): Single<TopicItem> {
        return Single.fromCallable {
            val items = toItems(topicsRepository.loadListFromLocal(store.loadCategoryId()))
            if (items.isEmpty()) {
                TopicItem.errorArticle
            } else {
                items[Math.floorMod(index, items.size)]
            }
        }
    }

    fun loadListWidgetData(force: Boolean): Single<WidgetDataBundle> = withWeather(loadTopics(force))

    fun loadCachedListWidgetData(): Single<WidgetDataBundle> = withWeather(
        Single.fromCallable { toItems(topicsRepository.loadListFromLocal(store.loadCategoryId())) }
    )

    private fun loadTopics(force: Boolean): Single<List<TopicItem>> {
        return topicsRepository.loadList(store.loadCategoryId(), force, true)
            .map { result ->
                if (result.isFromNetwork) store.saveExecutedTime()
                toItems(result.list)
            }
    }

    /** Weather is optional: none or an error gives a bundle without it. */
    private fun withWeather(articles: Single<List<TopicItem>>): Single<WidgetDataBundle> {
        return articles.flatMap { items ->
            weatherLoader.load()
                .firstElement()
                .onErrorComplete()
                .map { WidgetDataBundle(items, it) }
                .toSingle(WidgetDataBundle(items, null))
        }
    }

    private fun toItems(topics: List<Topics>): List<TopicItem> {
        return topics.mapIndexed { index, topic ->
            TopicItem(
                id = topic.id,
                title = topic.topicsTitle,
                index = index,
                badgeResource = topic.getTimeLabelResource()
            )
        }
    }
}
