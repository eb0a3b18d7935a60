/*
 * The service hands the widget host a factory. The host calls onDataSetChanged to fill the
 * in-memory topic list. Then getCount and getViewAt build one RemoteViews row per topic, each with
 * its own click extras.
 */
package jp.co.weltalin.android.news.v2.app.widget

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import jp.co.weltalin.android.news.R
import widgetdata.TopicItem
import widgetdata.WidgetDataRepository

/**
 * Supplies the rows of the list widget from the stored topics of the widget's category. Tapping a
 * row fills the list's "list" template intent (set by ListRemoteViews) with the article id.
 */
class ListWidgetAdapterService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory = Factory(applicationContext)

    private class Factory(private val context: Context) : RemoteViewsFactory {
        private var items: List<TopicItem> = emptyList()

        override fun onCreate() {}

        /** Runs on a binder thread, so the stored topics are read synchronously. */
        override fun onDataSetChanged() {
            // A failed load becomes an empty list, so the widget shows no rows instead of failing,
            // and blockingGet waits for the result.
            items = WidgetDataRepository().loadCachedListWidgetData()
                .map { it.articles }
                .onErrorReturnItem(emptyList())
                .blockingGet()
        }

        override fun onDestroy() {
            items = emptyList()
        }

        override fun getCount(): Int = items.size

        override fun getViewAt(position: Int): RemoteViews {
            val views = RemoteViews(context.packageName, R.layout.widget_list_row)
            // A position outside the list yields the bare row layout instead of an exception.
            val item = items.getOrNull(position) ?: return views
            views.setTextViewText(R.id.widget_list_row_title, item.title)
            // A badge resource of 0 means no badge, so the badge view is hidden. Any other value
            // is shown.
            if (item.badgeResource != 0) {
                views.setImageViewResource(R.id.widget_list_row_badge, item.badgeResource)
                views.setViewVisibility(R.id.widget_list_row_badge, View.VISIBLE)
            } else {
                views.setViewVisibility(R.id.widget_list_row_badge, View.GONE)
            }
            // Besides the id, the extras carry the module name and the row's index. They are
            // merged into the list's template intent when the row is tapped.
            val fillIn = Intent()
            fillIn.putExtra("ID", item.id)
            fillIn.putExtra("module", "article")
            fillIn.putExtra("index", item.index)
            views.setOnClickFillInIntent(R.id.widget_list_row, fillIn)
            return views
        }

        // Null lets the host use its default loading view.
        override fun getLoadingView(): RemoteViews? = null

        override fun getViewTypeCount(): Int = 1

        // Ids are just positions, and hasStableIds is false, so the host does not rely on them
        // across data changes.
        override fun getItemId(position: Int): Long = position.toLong()

        override fun hasStableIds(): Boolean = false
    }
}
