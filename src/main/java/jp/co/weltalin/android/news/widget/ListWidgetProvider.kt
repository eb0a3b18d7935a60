package jp.co.weltalin.android.news.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import app.analytics.ModuleRegistry
import app.listener2.AreaSettingsFragment
import jp.co.weltalin.android.news.activity.BrowserActivity
import jp.co.weltalin.android.news.activity.GeneralActivity
import jp.co.weltalin.android.news.libs.settings.model.AreaSettings
import jp.co.weltalin.android.news.libs.widget.model.Widget
import jp.co.weltalin.android.news.v2.app.navigation.NavigationActivity
import jp.co.weltalin.android.news.v2.app.topicsdetail.TopicsDetailActivity
import jp.co.weltalin.android.news.v2.app.widget.WidgetJobIntentService

/**
 * Provider of the list widget (widget type 2). Its header buttons and rows send broadcasts back
 * here (see ListRemoteViews and ListWidgetAdapterService); their content is drawn by
 * WidgetJobIntentService.
 */
class ListWidgetProvider : AppWidgetProvider() {
    private val moduleRegistry = ModuleRegistry(ModuleRegistry.Source.Default)

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        if (context == null || intent == null) return

        // Keeps the stored count of list widgets current, so the service updates them only while
        // one is placed.
        val manager = AppWidgetManager.getInstance(context)
        val ids = manager.getAppWidgetIds(ComponentName(context, ListWidgetProvider::class.java))
        Widget.saveSetting(ids.size, context, 2)

        intent.getStringExtra("module")?.let { type ->
            ModuleRegistry.Module.from(type, intent.getStringExtra("CATEGORY"))?.let {
                moduleRegistry.register(it)
            }
        }
        when (intent.action) {
            "refresh" -> {
                intent.putExtra("force", true)
                WidgetJobIntentService.enqueue(context, intent)
            }
            "appli" -> start(context, Intent(context, NavigationActivity::class.java))
            // A row tap: the row's fill-in intent carries the article id.
            "list" -> intent.getStringExtra("ID")?.takeIf { it.isNotEmpty() }?.let { id ->
                start(context, TopicsDetailActivity.createIntent(context, id, "", "widget"))
            }
            "browser" -> intent.getStringExtra("weather_url")?.takeIf { it.isNotEmpty() }?.let { url ->
                start(context, BrowserActivity.createIntent(context, url, false))
            }
            "area_setting" -> {
                GeneralActivity.Builder(context, AreaSettingsFragment::class.java)
                    .setFragmentArguments(
                        AreaSettingsFragment.createArguments(context, AreaSettings.Area.WEATHER_AND_ROUTE)
                    )
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .start()
            }
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val intent = Intent()
        intent.putExtra("periodic", true)
        WidgetJobIntentService.enqueue(context, intent)
    }

    /** Activities are started from a broadcast, so they need a task of their own. */
    private fun start(context: Context, intent: Intent) {
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(intent)
    }
}
