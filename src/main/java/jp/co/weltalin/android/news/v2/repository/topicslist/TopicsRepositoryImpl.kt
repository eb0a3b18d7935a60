/*
 * Serves a category's topics from the local store or from the API, using refresh timestamps kept
 * in preferences. loadList refetches when the store is empty, a refresh is forced or the data is
 * stale; it then replaces the category's rows and records the time. Widget and non-widget
 * refreshes keep separate timestamps, and push data can make a refresh due.
 */
package jp.co.weltalin.android.news.v2.repository.topicslist

import appcontext.AppContextHolder
import io.reactivex.Single
import jp.co.weltalin.android.news.config.PreferenceNames
import jp.co.weltalin.android.news.libs.tools.Preferences
import jp.co.weltalin.android.news.libs.widget.model.WidgetUpdateInterval
import jp.co.weltalin.android.news.v2.domain.Topics
import jp.co.weltalin.android.news.v2.domain.TopicsListResult
import jp.co.weltalin.android.news.v2.domain.TopicsRepository

class TopicsRepositoryImpl : TopicsRepository {

    private val db = TopicsLocalStore()
    private val api = TopicsApiClient()

    override fun loadFromLocal(id: String, category: String): Topics? {
        return db.load(id, category)?.toTopics()
    }

    override fun loadListFromLocal(category: String): List<Topics> {
        // Read failures become an empty list instead of an error.
        val observable: Single<List<Topics>> = db.loadList(category)
            .map { list: List<TopicsEntity> ->
                list.map { t: TopicsEntity -> t.toTopics() }
            }
            .onErrorReturn { emptyList() }

        // Blocks the calling thread until the store answers.
        return observable.blockingGet()
    }

    override fun loadList(category: String, force: Boolean, fromWidget: Boolean): Single<TopicsListResult.Result> {
        val observable: Single<TopicsListResult.Result> = db.count(category)
            .flatMap { count ->
                val now = System.currentTimeMillis()
                val needUpdate = needUpdateTopics(
                    currentTime = now,
                    fromWidget = fromWidget
                )
                // An empty store always triggers a fetch, whatever the timestamps say.
                if (count == 0 || force || needUpdate) {
                    // Pass the latest push extra id only shortly after a push was received
                    val extraId: String = if (needsCacheBusting()) latestExtraId() else ""
                    // cache() lets the database step and the later singleOrError share one API
                    // response rather than sending the request twice.
                    val apiObservable = api.load(category, extraId)
                        .map { res ->
                            TopicsEntity.fromEntryList(res.feed.entry)
                        }
                        .toObservable()
                        .cache()
                    // Deletes the category's rows before saving the new ones; concatWith keeps
                    // that order.
                    val dbObservable = apiObservable.flatMap { list: List<TopicsEntity> ->
                        db.deleteWithObservable(category)
                            .concatWith(db.saveWithObservable(list))
                    }
                        .doOnComplete {
                            // Runs only after delete and save complete, so a failed fetch or write
                            // keeps the old timestamp and the next call tries again.
                            saveTopicsUpdatedTime(fromWidget)
                        }
                        .toList()
                    // The write results are dropped; what flows on is the cached API list.
                    dbObservable.flatMap {
                        return@flatMap apiObservable.singleOrError()
                    }.map {
                        return@map it.map { t -> t.toTopics() }
                    }.map {
                        return@map TopicsListResult.Result(
                            list = it,
                            isFromNetwork = true
                        )
                    }
                } else {
                    // Data is fresh enough: serve stored rows flagged as not from the network.
                    db.loadList(category)
                        .map {
                            it.map { t -> t.toTopics() }
                        }
                        .map {
                            TopicsListResult.Result(
                                list = it,
                                isFromNetwork = false
                            )
                        }
                }
            }

        return observable
    }

    override fun needsShowReloadAppealModule(currentTime: Long): Boolean {
        val lastTime = topicsUpdatedTime(false)
        // No recorded non-widget update means no appeal is shown.
        if (lastTime == 0.toLong()) return false
        val diff = currentTime - lastTime
        // True from one hour up to four hours after the last update; 2 hours gives 7,200,000 ms,
        // inside the window, while 5 hours exceeds TOPICS_UPDATE_INTERVAL and gives false.
        return (diff >= 60 * 60 * 1000L && diff < TOPICS_UPDATE_INTERVAL)
    }

    override fun topicsUpdatedTime(fromWidget: Boolean): Long {
        val key = if (fromWidget) "topics_table_updated_time_from_widget" else "topics_table_updated_time"
        return Preferences(AppContextHolder.getContext(), PreferenceNames.DB_NAME).getLong(key, 0)
    }

    override fun needUpdateTopics(currentTime: Long, fromWidget: Boolean): Boolean {
        val latestArticleTime = Preferences(AppContextHolder.getContext(), PreferenceNames.PUSH_RECEIVE_NAME)
            .getLong("latest_article_time", 0)
        val topicsListUpdatedTime = Preferences(AppContextHolder.getContext(), PreferenceNames.DB_NAME)
            .getLong(
                if (fromWidget) "topics_table_updated_time_from_widget"
                else "topics_table_updated_time",
                0
            )
        // Zero means no refresh has been recorded for this source, so one is due.
        if (topicsListUpdatedTime == 0.toLong()) {
            return true
        }
        // A pushed article newer than the last refresh makes the list stale regardless of elapsed
        // time.
        if (latestArticleTime > topicsListUpdatedTime) {
            return true
        }
        val diff = currentTime - topicsListUpdatedTime
        // Widget refreshes use the widget's current interval, others four hours; the check is
        // strictly greater.
        val updateInterval = if (fromWidget) WidgetUpdateInterval.getCurrentInterval(AppContextHolder.getContext()).interval
        else TOPICS_UPDATE_INTERVAL
        return (diff > updateInterval)
    }

    private fun saveTopicsUpdatedTime(fromWidget: Boolean) {
        val now = System.currentTimeMillis()
        val key = if (fromWidget) "topics_table_updated_time_from_widget"
            else "topics_table_updated_time"
        Preferences(AppContextHolder.getContext(), PreferenceNames.DB_NAME).putLong(key, now)
    }

    companion object {
        /**
         * Four hours in milliseconds, the refresh limit and the upper end of the reload-appeal
         * window.
         */
        private const val TOPICS_UPDATE_INTERVAL = 4 * 60 * 60 * 1000L

        private fun needsCacheBusting(): Boolean {
            val latestExTime = Preferences(AppContextHolder.getContext(), PreferenceNames.PUSH_RECEIVE_NAME).getLong(
                "latest_extra_time",
                0
            )
            // True only when a push extra time is stored and under ten minutes old; 3 minutes ago
            // gives true, 12 gives false.
            return latestExTime != 0.toLong() &&
                10 * 60 * 1000L > System.currentTimeMillis() - latestExTime
        }
        private fun latestExtraId(): String = Preferences(AppContextHolder.getContext(), PreferenceNames.PUSH_RECEIVE_NAME).getString("latest_extra_id", "")
    }
}
