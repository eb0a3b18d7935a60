/*
 * Refreshes the app's home-screen widgets in a background job. Callers enqueue work through the
 * Launcher companion, and the intent extras tell onHandleWork whether the run is periodic, whether
 * to read the local cache, whether to force a load and which cached index to show. The article
 * widget and the list widget each load data from WidgetDataRepository, with a 30-second timeout.
 * On success they build RemoteViews and push them through AppWidgetManager to every instance of
 * their provider.
 */
package jp.co.weltalin.android.news.v2.app.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.app.JobIntentService
import appcontext.AppContextHolder
import config.ConfigProvider
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.libs.widget.model.Widget
import jp.co.weltalin.android.news.widget.ListWidgetProvider
import jp.co.weltalin.android.news.widget.WidgetProvider
import jp.co.weltalin.android.news.widget.model.ListRemoteViews
import jp.co.weltalin.android.news.widget.model.SimpleRemoteViews
import product.isSeniorProduct
import app.topic.cache.TopicHashCache
import widgetdata.TopicItem
import widgetdata.WidgetDataBundle
import widgetdata.WidgetDataRepository
import java.util.concurrent.TimeUnit

/**
 * App Widgetを更新するためのIntentService
 */
class WidgetJobIntentService : JobIntentService() {
    companion object Launcher {
        /**
         * If a load emits nothing within this many seconds, the stream fails with a timeout error.
         */
        private const val TIMEOUT_SECONDS = 30L

        /**
         * WidgetJobIntentServiceを起動する
         *
         * @param context コンテキスト
         * @param intent インテント
         */
        @JvmOverloads
        fun enqueue(context: Context = AppContextHolder.context(), intent: Intent = Intent()) {
            // In the senior product nothing is enqueued, so requestUpdate also does nothing there.
            if (ConfigProvider().isSeniorProduct) return
            // Every enqueue uses job ID 1, because JobIntentService needs one fixed ID for each
            // service class.
            enqueueWork(context, WidgetJobIntentService::class.java, 1, intent)
        }

        /**
         * Asks for a widget update after a widget setting changed (category, design, area).
         */
        @JvmStatic
        fun requestUpdate() = enqueue()
    }

    override fun onHandleWork(intent: Intent) {
        // The default Intent() from enqueue carries no extras, so it is read as not periodic, not
        // from cache, not forced, with index 0.
        val isPeriodic = intent.getBooleanExtra("periodic", false)
        val isFromLocalCache = intent.getBooleanExtra("from_local_cache", false)
        val isForce = intent.getBooleanExtra("force", false)
        val index = intent.getIntExtra("index", 0)
        val repository = WidgetDataRepository()

        // A periodic run stops here unless the repository says it is due. Otherwise the run time
        // is saved before the loads start, so it is recorded even if a load later fails.
        if (isPeriodic) {
            val periodic = repository.shouldPeriodicExecute()
            if (!periodic) return

            repository.savePeriodicExecutedTime()
        }

        // A positive stored setting under key 1 starts the article widget update, and key 2 starts
        // the list widget update. Both can run in one job.
        if (Widget.getStoredSetting(AppContextHolder.context(), 1) > 0) {
            updateArticleWidgets(isFromLocalCache, isForce, index)
        }
        if (Widget.getStoredSetting(AppContextHolder.context(), 2) > 0) {
            updateListWidgets(isFromLocalCache, isForce)
        }
    }

    private fun updateListWidgets(fromLocalCache: Boolean, isForce: Boolean) {
        val dataRepository = WidgetDataRepository()
        val articles = if (fromLocalCache) {
            dataRepository.loadCachedListWidgetData()
        } else {
            dataRepository.loadListWidgetData(isForce)
        }

        // A bundle with no articles is dropped, so the widget keeps its current views. A timeout
        // or other error goes to handleListError, which ignores it.
        articles
            .timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .filter { it.articles.isNotEmpty() }
            .subscribe(
                { applyListWidget(dataRepository, it) },
                ::handleListError
            )
    }

    private fun applyListWidget(
        service: WidgetDataRepository,
        data: WidgetDataBundle
    ) {
        val (articles, newspaper) = data
        // Index 0 exists because the filter above dropped empty bundles. If the first article
        // shows progress, the spinner and the loading text appear and the update time is hidden.
        // Otherwise the spinner is gone and the saved update time is shown.
        val showProgress = if (articles[0].isProgressBarVisible) View.VISIBLE else View.GONE
        val updateTime = if (articles[0].isProgressBarVisible) {
            AppContextHolder.string(R.string.loading)
        } else {
            service.loadUpdateTime()
        }
        val showUpdateTime = !articles[0].isProgressBarVisible

        val remoteViews =
            ListRemoteViews.create(AppContextHolder.context().packageName, AppContextHolder.context())
        remoteViews.setViewVisibility(R.id.widget_progress, showProgress)
        remoteViews.updateWeather(updateTime, showUpdateTime, newspaper)

        val intent = Intent(AppContextHolder.context(), ListWidgetAdapterService::class.java)
        // The list rows come from ListWidgetAdapterService, not from these RemoteViews.
        remoteViews.setRemoteAdapter(R.id.widget_list, intent)

        val widget = ComponentName(
            AppContextHolder.context(),
            ListWidgetProvider::class.java
        )
        val manager = AppWidgetManager.getInstance(AppContextHolder.context())
        val widgetIds = manager.getAppWidgetIds(widget)
        // The views are replaced on every instance of ListWidgetProvider. Then the list data is
        // marked changed for those IDs, so each list asks its adapter again.
        manager.updateAppWidget(widget, remoteViews)
        manager.notifyAppWidgetViewDataChanged(widgetIds, R.id.widget_list)
    }

    private fun handleListError(error: Throwable) {
        // エラー時は何もしない
    }

    private fun updateArticleWidgets(isFromLocalCache: Boolean, isForce: Boolean, index: Int) {
        val dataRepository = WidgetDataRepository()
        // The cache path picks the cached article by index. Only the network path stores category
        // data, through bindCategory.
        val topic = if (isFromLocalCache) {
            dataRepository.loadCacheArticle(index = index)
        } else {
            dataRepository.loadArticle(isForce).doOnSuccess { bindCategory(dataRepository, it) }
        }
        topic.timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .onErrorReturnItem(TopicItem.errorArticle)
            .subscribe(
                { applySimpleWidget(dataRepository, it) },
                ::handleArticleError
            )
    }

    private fun bindCategory(
        service: WidgetDataRepository,
        topic: TopicItem
    ) {
        // カテゴリ情報のロード
        if (topic.id.isEmpty().not()) {
            // The category is written to TopicHashCache only when the topic ID is not empty and
            // the key 1 setting is positive.
            val size = Widget.getStoredSetting(AppContextHolder.context(), 1)
            if (size > 0) {
                TopicHashCache.updateCategory(topic, service.loadCategoryId())
            }
        }
    }

    private fun handleArticleError(error: Throwable) {
        // エラー時は何もしない
    }

    private fun applySimpleWidget(
        service: WidgetDataRepository,
        topic: TopicItem
    ) {
        // The category name, category ID and update time are read from the repository when the
        // widget is applied. Only the progress state comes from the topic.
        val categoryName = service.loadCategoryName()
        val categoryId = service.loadCategoryId()
        val updateTime = service.loadUpdateTime()

        val showProgress = if (topic.isProgressBarVisible) View.VISIBLE else View.GONE

        val remoteViews =
            SimpleRemoteViews.create(AppContextHolder.context().packageName, AppContextHolder.context())
        remoteViews.updateViews(categoryName, categoryId, updateTime, topic, showProgress)

        val exists = ComponentName(
            AppContextHolder.context(),
            WidgetProvider::class.java
        )
        val manager = AppWidgetManager.getInstance(AppContextHolder.context())
        // This replaces the views on every instance of WidgetProvider.
        manager.updateAppWidget(exists, remoteViews)
    }
}
