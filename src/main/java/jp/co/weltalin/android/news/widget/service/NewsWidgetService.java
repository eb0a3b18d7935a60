/*
 * Drives a single-article home-screen widget from start intents. onStartCommand matches the intent
 * action against fixed strings, picks an article (a loading placeholder, the current position, or
 * a neighbour that wraps around), and pushes a freshly built NewsRemoteViews to every widget of
 * the WidgetProvider component. The category name, source URL, article list and index are held as
 * fields. reloadArticles resets them, and loadArticle moves the index. Two timers keep it going: a
 * one-shot 900-second wake-up alarm that re-delivers the ALARM action, and a 4-second handler
 * message on a background thread, handled by WidgetCallback.
 */
package jp.co.weltalin.android.news.widget.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;
import android.view.View;

import java.util.Calendar;
import java.util.List;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.common.data.store.NewsRepository;
import jp.co.weltalin.android.news.common.news.model.Article2;
import jp.co.weltalin.android.news.common.tracking.ActivityTracker;
import jp.co.weltalin.android.news.widget.WidgetProvider;
import jp.co.weltalin.android.news.widget.util.WidgetDataStore;
import jp.co.weltalin.android.news.widget.util.WidgetIntents;
import jp.co.weltalin.android.news.widget.util.WidgetState;
import jp.co.weltalin.android.news.widget.model.NewsRemoteViews;

public class NewsWidgetService extends Service {
    private Context context2 = null;
    private AppWidgetManager appWidgetManager = null;
    private Resources resources = null;
    private Handler updateHandler = null;
    private NewsRepository newsRepository = null;
    private String categoryName = null;
    protected List<Article2> articles = null;
    /**
     * This is the position of the shown article. loadArticle sets it and wraps it, and
     * reloadArticles resets it to 0.
     */
    protected int index;
    private String sourceUrl = null;
    /**
     * These static titles are filled in onCreate and shared by all instances, so they stay null
     * until the first onCreate has run.
     */
    private static String emptyTitle;
    private static String errorTitle;
    private static String updatingTitle;
    private ComponentName widgetComponent;

    static final WidgetState widgetState = new WidgetState();
    /**
     * The callback is created during field initialisation, before onCreate runs. It is handed to
     * the handler only once the background looper exists.
     */
    private Handler.Callback callback = new WidgetCallback(this);

    @Override
    public void onCreate() {
        super.onCreate();
        context2 = getApplicationContext();

        appWidgetManager = AppWidgetManager.getInstance(context2);
        resources = context2.getResources();
        widgetComponent = new ComponentName(context2, WidgetProvider.class);
        newsRepository = new NewsRepository(context2);

        emptyTitle = resources.getString(R.string.emptyTitle);
        errorTitle = resources.getString(R.string.errorTitle);
        updatingTitle = resources.getString(R.string.loading);
        // Articles are loaded before the handler exists, so index and categoryName are set before
        // any start command is handled.
        reloadArticles();

        // The background thread owns the refresh handler, and onDestroy quits its looper.
        HandlerThread handlerThread = new HandlerThread(getClass().getSimpleName() + "Thread", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        updateHandler = new Handler(handlerThread.getLooper(), callback);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is only ever started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as a START_STICKY service gets when it is restarted, leaves action null
        // and falls into the boot/user-present branch below.
        String action = null;
        if(intent != null) {
            action = intent.getAction();
        }
        // The views are built fresh on every call but are pushed only at the end, so branches that
        // return early throw them away.
        NewsRemoteViews remoteView = NewsRemoteViews.create(getPackageName(), context2);
        if("jp.co.weltalin.android.news.widgets.util.WidgetConfig.CATEGORY_SETTING".equals(action)) {
            WidgetIntents.openCategorySetting(context2);
        }else if("jp.co.weltalin.android.news.widgets.util.WidgetConfig.REFRESH".equals(action)) {
            // A manual refresh passes true to requestUpdate and an alarm passes false. Both show a
            // placeholder that carries only the loading title.
            newsRepository.requestUpdate(true);
            Article2 article = new Article2();
            article.setTitle(updatingTitle);
            remoteView.update(categoryName, sourceUrl, article, false, View.VISIBLE);
        } else if("jp.co.weltalin.android.news.widgets.util.WidgetConfig.ALARM".equals(action)) {
            newsRepository.requestUpdate(false);
            Article2 article = new Article2();
            article.setTitle(updatingTitle);
            remoteView.update(categoryName, sourceUrl, article, false, View.VISIBLE);
            // Each alarm arms the next one, which forms a repeating 15-minute cycle.
            scheduleAlarm(context2);
        } else if("jp.co.weltalin.android.news.widgets.util.WidgetConfig.CATEGORY_CHANGED".equals(action)) {
            reloadArticles();
            Article2 article = loadArticle(index);
            remoteView.update(categoryName, sourceUrl, article, true, View.GONE);
        } else if("jp.co.weltalin.android.news.widgets.util.WidgetConfig.NEXT".equals(action)) {
            // Moving forward past the end wraps around: with 5 articles, index 4 becomes 5 and
            // loadArticle turns it into 0.
            Article2 article = loadArticle(index+1);
            remoteView.update(categoryName, sourceUrl, article, true, View.GONE);
        } else if("jp.co.weltalin.android.news.widgets.util.WidgetConfig.PRE".equals(action)) {
            // Moving back from the start wraps to the end: index 0 becomes -1, and with 5 articles
            // that turns into 4.
            Article2 article = loadArticle(index-1);
            remoteView.update(categoryName, sourceUrl, article, true, View.GONE);
        } else if("jp.co.weltalin.android.news.libs.widget.model.Widget.UPDATE_START".equals(action)
                || "jp.co.weltalin.android.news.libs.widget.model.Widget.NOW_UPDATING".equals(action)) {
            // While an update is in progress, only the refresh timer is re-armed. The widget is
            // not redrawn, and the service is not restarted if it is killed.
            scheduleRefresh();
            return START_NOT_STICKY;
        } else if("jp.co.weltalin.android.news.libs.widget.model.Widget.UPDATE_COMPLETE".equals(action)) {
            // A finished update reloads the category, so the widget goes back to its first
            // article.
            reloadArticles();
            Article2 article = loadArticle(index);
            remoteView.update(categoryName, sourceUrl, article, true, View.GONE);
            scheduleAlarm(context2);
        } else if("jp.co.weltalin.android.news.libs.widget.model.Widget.UPDATE_ERROR".equals(action)) {
            Article2 article = loadArticle(index);
            // The article at the current position keeps its place, but its title is replaced with
            // the error text.
            article.setTitle(errorTitle);
            remoteView.update(categoryName, sourceUrl, article, true, View.GONE);
            scheduleAlarm(context2);
        } else if(Intent.ACTION_BOOT_COMPLETED.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)
                || "jp.co.weltalin.android.news.widgets.util.WidgetConfig.CLEAR".equals(action) || null == action) {
            // Boot, screen unlock, clear, and a missing action all request an update, log the
            // widget ids, and register both intents.
            newsRepository.requestUpdate(false);
            Article2 article = new Article2();
            article.setTitle(updatingTitle);
            remoteView.update(categoryName, sourceUrl, article, false, View.VISIBLE);
            ActivityTracker.trackWidgetIds("4x1", appWidgetManager.getAppWidgetIds(widgetComponent));
            WidgetIntents.registerIntent(this, 0);
            WidgetIntents.registerIntent(this, 1);
        } else {
            // Unknown actions leave the widget untouched and schedule no refresh.
            return START_STICKY;
        }

        // The update goes to every widget of the WidgetProvider component at once.
        appWidgetManager.updateAppWidget(widgetComponent, remoteView);
        scheduleRefresh();
        return START_STICKY;
    }

    private void reloadArticles() {
        categoryName = newsRepository.getCategory().getName();
        articles = newsRepository.getArticles(newsRepository.getCategory());
        sourceUrl = newsRepository.getSourceUrl();
        index = 0;
        // The list is stored under the current category's id.
        WidgetDataStore.storeCategoryArticles(articles, newsRepository.getCategory().getCategoryId(), context2);
    }

    private void scheduleAlarm(Context context) {
        Intent intent = new Intent(context, getClass());
        intent.setAction("jp.co.weltalin.android.news.widgets.util.WidgetConfig.ALARM");
        // The intent uses the same target, action and request code 0 each time, so cancel removes
        // any alarm that is already pending before a new one is set.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
        AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
        am.cancel(pendingIntent);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // 900 seconds is 15 minutes from the current wall-clock time.
        calendar.add(Calendar.SECOND, 900);

        // RTC_WAKEUP counts in wall-clock time and wakes the device. set fires only once.
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    private Article2 loadArticle(int i) {
        // The index is set before the list is checked, so for an empty list it keeps the requested
        // value while the placeholder is returned.
        index = i;
        Article2 article = new Article2();
        article.setTitle(emptyTitle);
        article.setId("");
        // The list is re-read from the repository on every move, which replaces the field that
        // reloadArticles filled.
        articles = newsRepository.getCurrentArticles();
        if(articles == null || articles.size() == 0) {
            return article;
        }
        // Wrapping is done by one step only: anything at or past the end becomes 0, and anything
        // negative becomes the last index.
        if(index >= articles.size()) {
            index = 0;
        } else if(index < 0) {
            index = articles.size() -1;
        }
        // If get throws, the placeholder with emptyTitle is returned.
        try {
            article = articles.get(index);
        } catch (Exception e) {
        }
        return article;
    }

    final void scheduleRefresh() {
        // Removing message 0 first keeps at most one refresh pending, however often this is
        // called.
        updateHandler.removeMessages(0);
        // With the screen off no message is posted, so the refresh loop stops until a later start
        // command.
        if (((PowerManager) getSystemService(POWER_SERVICE)).isScreenOn()) {
            // sendEmptyMessageAtTime expects an uptime base, so the message is due 4000 ms from
            // now.
            long nextUpdate = SystemClock.uptimeMillis() + 4000;
            updateHandler.sendEmptyMessageAtTime(0, nextUpdate);
        }
    }

    @Override
    public void onDestroy() {
            Intent intent = new Intent(context2, getClass());
            intent.setAction("jp.co.weltalin.android.news.widgets.util.WidgetConfig.ALARM");
            // This rebuilds the exact PendingIntent that scheduleAlarm uses, so the matching alarm
            // is cancelled.
            PendingIntent pendingIntent = PendingIntent.getService(context2, 0, intent, 0);
            AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
            am.cancel(pendingIntent);
            updateHandler.removeMessages(0);
            // Quitting the looper ends the background thread. Any messages still queued are
            // dropped.
            updateHandler.getLooper().quit();
            super.onDestroy();

    }

}
