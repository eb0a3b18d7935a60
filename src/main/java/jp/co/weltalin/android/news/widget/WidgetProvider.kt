/*
 * Handles broadcasts for a home-screen widget. Each intent first goes through the standard
 * AppWidgetProvider dispatch. The code then records the current number of placed instances via
 * Widget.saveSetting and, when extras name a module, registers it with the shared ModuleRegistry.
 * The action string then chooses the path: refresh, clear and page changes are queued to
 * WidgetJobIntentService, and the other actions open an activity. Activities start from the
 * application context held by AppContextHolder, while queued work uses the context passed in.
 */
package jp.co.weltalin.android.news.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.activity.GeneralActivity
import jp.co.weltalin.android.news.libs.widget.model.Widget
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect
import jp.co.weltalin.android.news.v2.app.navigation.NavigationActivity
import jp.co.weltalin.android.news.v2.app.topicsdetail.TopicsDetailActivity
import jp.co.weltalin.android.news.v2.app.widget.WidgetJobIntentService
import jp.co.weltalin.android.news.widget.activity.WidgetSettingActivity
import app.logging.LifecycleTracker
import app.analytics.ModuleRegistry
import search.SearchSettings

class WidgetProvider : AppWidgetProvider() {
    /**
     * One registry per provider instance, built with the default source; onReceive registers
     * modules into it.
     */
    private val moduleRegistry = ModuleRegistry(ModuleRegistry.Source.Default)

    private fun openNavigation() {
        val intent = Intent(AppContextHolder.getContext(), NavigationActivity::class.java)
        // NEW_TASK is required because this starts an activity from a non-activity context;
        // CLEAR_TOP drops any activities above an existing instance in that task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        AppContextHolder.getContext().startActivity(intent)
    }

    private fun openArticle(articleId: String) {
        // Assigning flags below replaces, rather than adds to, any flags that createIntent set.
        val intent = TopicsDetailActivity.createIntent(AppContextHolder.getContext(), articleId, "", "widget")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        AppContextHolder.getContext().startActivity(intent)
    }

    private fun openWidgetSettings() {
        val intent = Intent(AppContextHolder.getContext(), WidgetSettingActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        AppContextHolder.getContext().startActivity(intent)
    }

    private fun openSearch() {
        GeneralActivity.Builder(AppContextHolder.getContext(), SearchSettings::class.java)
            .setFragmentArguments(SearchSettings.createArguments(false, true))
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .start()
    }

    /**
     * Has no action, only the local-cache flag and the target page index, so the service receives
     * a plain page request.
     */
    private fun createPageIntent(index: Int): Intent {
        val pageIntent = Intent()
        pageIntent.putExtra("from_local_cache", true)
        pageIntent.putExtra("index", index)
        return pageIntent
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Lets the base class route standard widget broadcasts such as updates to onUpdate before
        // the custom actions are handled.
        super.onReceive(context, intent)
        if (context == null) return

        // Counts every placed instance of this provider, not only the one that sent the broadcast.
        val widgetIds = ComponentName(AppContextHolder.getContext(), WidgetProvider::class.java)
        val appWidgetIds = AppWidgetManager.getInstance(AppContextHolder.getContext()).getAppWidgetIds(widgetIds)

        val widgetSize = appWidgetIds.size
        Widget.saveSetting(widgetSize, AppContextHolder.getContext(), 1)
        // Registration needs a "module" extra; CATEGORY may be absent, and an unknown pair yields
        // no module and is skipped.
        intent?.extras?.getString("module")?.let { type ->
            val category = intent.extras?.getString("CATEGORY")
            ModuleRegistry.Module.from(type, category)?.let { module ->
                moduleRegistry.register(module)
            }
        }
        when (intent?.action) {
            "refresh" -> {
                // Marks the same incoming intent as forced before queuing it, so its other extras
                // reach the service too.
                intent.putExtra("force", true)
                WidgetJobIntentService.enqueue(context, intent)
            }
            "pre" -> {
                // The index is moved by one and not clamped here: index 3 becomes 2, and a missing
                // index (0) becomes -1.
                val index = intent.getIntExtra("index", 0) - 1
                val pageIntent = createPageIntent(index)
                WidgetJobIntentService.enqueue(context, pageIntent)
            }
            "next" -> {
                val index = intent.getIntExtra("index", 0) + 1
                val pageIntent = createPageIntent(index)
                WidgetJobIntentService.enqueue(context, pageIntent)
            }
            "article" -> {
                // An article tap without an "ID" extra does nothing.
                intent.extras?.getString("ID")?.let { articleId ->
                    openArticle(articleId)
                }
            }
            "search" -> {
                openSearch()
            }
            "appli" -> {
                openNavigation()
            }
            "clear" -> {
                // Forwarded unchanged, so the service sees the "clear" action itself.
                WidgetJobIntentService.enqueue(context, intent)
            }
            "category_setting" -> {
                openWidgetSettings()
            }
        }
    }

    /**
     * called when updateperiod interval or widget is placed
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Runs before the periodic job is queued, with true passed as its second argument.
        OldYConnect.refreshTokenIfNeeded(context, true)
        val intent = Intent()
        intent.putExtra("periodic", true)
        WidgetJobIntentService.enqueue(context, intent)
        val widgetIds = ComponentName(AppContextHolder.getContext(), WidgetProvider::class.java)
        // Re-queries the ids from the manager instead of using the appWidgetIds parameter.
        val appWidgetIds2 = AppWidgetManager.getInstance(AppContextHolder.getContext()).getAppWidgetIds(widgetIds)
        LifecycleTracker.track("4x1", appWidgetIds2)
    }
}
