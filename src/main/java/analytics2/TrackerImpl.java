/*
 * Tracks one app session across its visible activities and runs viewability reporting on a
 * background scheduler. It counts started activities: the first start creates a session id and a
 * single-thread scheduled executor with a 100 ms tick, and the last stop shuts that executor down.
 * Resume builds a new ViewLogTracker on the executor for the activity's content view, and pause
 * flushes it and the EventBuffer. Events and clicks reach the reporter as executor tasks, so
 * reporter work runs on one thread in submission order. Content id and type are read when the next
 * reporter is built.
 */
package analytics2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class TrackerImpl implements Tracker {

    private Context context;

    private String sessionId = "";
    /**
     * Number of started but not yet stopped activities. Zero means no executor is running.
     */
    private int activityCount = 0;
    private boolean initialized = false;
    /**
     * Set true on the executor once a new reporter exists, and set false by onPause on the calling
     * thread. Ticks refresh the reporter only while it is true.
     */
    private boolean resumed = false;

    private String platform = "app";
    private String contentId;
    private String contentType;
    private String referrer;

    private String packageName = "";
    private String appVersion = "";

    private EventBuffer buffer;
    private ScheduledExecutorService executor;

    /**
     * Static, so the level is shared by every instance and read by Util and EventBuffer. init can
     * raise it but never lowers it.
     */
    private static int debugLevel = 0;//ログの出力レベル

    private static boolean debugUi = false;//デバッグ用のUIの表示のON/OFF

    private volatile ViewLogTracker reporter;

    /**
     * Runs every 100 ms by scheduling itself again each time. The chain ends once onStop sets the
     * executor field to null. The buffer check lets a time-based flush happen within one tick of
     * falling due.
     */
    private final Runnable tickTask = new Runnable() {

        @Override
        public void run() {
            try {
                // 感度 100ms
                if (reporter != null && initialized && resumed) {
                    reporter.refresh();
                }
                if (executor != null) {
                    executor.schedule(tickTask, 100, TimeUnit.MILLISECONDS);
                }

                if (buffer != null) {
                    buffer.flushIfDue();
                }
            } catch (Throwable e) {
                Util.logError(e);
            }
        }
    };

    @Override
    public void init(Context context, String sdkId, Properties props) {
        this.context = context;
        packageName = getPackageName(context);
        appVersion = getAppVersion(this.context);

        buffer = new EventBuffer(this.context, sdkId);

        //これ以降イベント受信可能
        ((Application) context).registerActivityLifecycleCallbacks(new LifecycleCallbacks());

        // Set only after the callbacks are registered. A context that is not an Application fails
        // the cast above and leaves this false.
        initialized = true;

        if (null == props) return;

        // Debug UI turns on only for the exact value "true"; any other value leaves the current
        // setting unchanged.
        final String debug = props.getProperty("CONFIG_DEBUG_UI", "false");
        if (debug.equals("true")) {
            setDebugUi(true);
        }
        // 10: content_id のログ出力、20: 例外のスタックトレース出力
        final String debugConsole = props.getProperty("CONFIG_DEBUG_CONSOLE", "false");
        if (debugConsole.equals("logcheck")) {
            setDebugLevel(10);
        } else if (debugConsole.equals("debug")) {
            setDebugLevel(20);
        }
    }

    private String getPackageName(Context context) {
        String result = null;
        if (context != null) {
            result = context.getPackageName();
        }
        return result;
    }


    @Override
    public void onStart(Activity activity) {

        // The first activity to start opens a session: a new session id and a fresh executor whose
        // first tick fires after 100 ms.
        if (activityCount == 0) {
            sessionId = Util.generateUuid();
            executor = Executors.newSingleThreadScheduledExecutor();
            executor.schedule(tickTask, 100, TimeUnit.MILLISECONDS);
        }
        activityCount++;
    }

    @Override
    public void onStop(Activity activity) {

        // Ignores a stop without a matching start, so the count never goes negative.
        if (activityCount == 0) return;

        activityCount--;
        if (activityCount == 0) {

            // Cleared on the executor, after the queued pause flush has run.
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    reporter = null;
                }
            });
            // shutdown still runs tasks already queued, such as the pause flush and the reporter
            // reset, but accepts no new ones. The buffer is then also flushed on the calling
            // thread.
            executor.shutdown();
            executor = null;
            buffer.flush();
        }
    }

    @Override
    public void onPause(Activity activity) {
        resumed = false;
        // Submitting the flush before hiding the reporter keeps it ordered after any queued
        // events. This relies on onStart having created the executor.
        executor.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    reporter.flushEntries();
                    buffer.flush();
                } catch (Throwable e) {
                    Util.logError(e);
                }

            }
        });
        // Reads the volatile field once, so a reset on the executor cannot change it between the
        // check and the hide call.
        final ViewLogTracker current = reporter;
        if (current != null) {
            current.hide();
        }
    }

    @Override
    public void onResume(final Activity activity) {
        // The content view and display size are read here on the calling thread; only the reporter
        // is built on the executor.
        final View content = activity.findViewById(android.R.id.content);

        final Rect rect = new Rect();
        WindowManager manager = activity.getWindowManager();
        Display display = manager.getDefaultDisplay();
        display.getRectSize(rect);

        executor.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    // A fresh reporter per resume, built with the content type and id that are
                    // current when this task runs.
                    reporter = new ViewLogTracker(buffer, content, sessionId, contentType, contentId, referrer, platform, packageName, appVersion);

                    reporter.setViewport(rect);
                    if (isDebugUi() && Settings.canDrawOverlays(context)) reporter.show(context);

                    // Set last, so ticks refresh only after the viewport is set.
                    resumed = true;
                } catch (Throwable e) {
                    Util.logError(e);
                }


            }
        });
    }

    @Override
    public void sendEvent(final Map<String, Object> map, final String pageName, final boolean backAction) {
        if (null == map) {
            return;
        }

        //for safety
        final Map<String, Object> copy = new HashMap<>();
        // The copy is taken before the executor check, so later changes to the caller's map do not
        // reach the queued task.
        copy.putAll(map);
        // Without a running executor, as before the first start or after the last stop, the event
        // is dropped.
        if (executor == null) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    reporter.sendPageView(copy, pageName, backAction);
                } catch (Throwable e) {
                    Util.logError(e);
                }

            }
        });
    }

    @Override
    public void trackElement(final View view) {
        // Clicks are dropped the same way when no executor is running.
        if (executor == null) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    reporter.onContentClick(view);
                } catch (Throwable e) {
                    Util.logError(e);
                }
            }
        });
    }


    static void setDebugUi(boolean isDebug) {
        debugUi = isDebug;
    }

    static void setDebugLevel(int level) {
        debugLevel = level;
    }

    static int getDebugLevel() {
        return debugLevel;
    }

    static boolean isDebugUi() {
        return debugUi;
    }

    /**
     * Returns versionName from the package info, or null when the context, package manager,
     * package info or version name is missing or the package is not found.
     */
    private String getAppVersion(Context context) {
        if (context == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return null;
        }
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            if (info == null) {
                return null;
            }

            String versionName = info.versionName;
            if (versionName == null) {
                return null;
            }

            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Util.logError(e);
        }

        return null;
    }

    @Override
    public void setContentId(String id) {
        contentId = id;
    }

    @Override
    public void setContentType(String type) {
        contentType = type;
    }
}
