// Stands in for the in-house video ad SDK (jp.co.weltalin.android.videoads), which is not published:
// a small working replacement with only the members the app calls.
package jp.co.weltalin.android.videoads.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs keyed tasks on one background thread. A key names at most one task: scheduling under a key
 * replaces (cancels) the task it had. Delays and periods are in milliseconds.
 */
public final class BackgroundTaskScheduler {

    /** A unit of background work. */
    public abstract static class Task implements Runnable {
    }

    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "video-ad-tasks");
        t.setDaemon(true);
        return t;
    });

    private static final Map<String, ScheduledFuture<?>> TASKS = new ConcurrentHashMap<>();

    private BackgroundTaskScheduler() {
    }

    /** Runs task once after delayMs. */
    public static void schedule(String key, Task task, long delayMs) {
        if (key == null || task == null) {
            return;
        }
        put(key, EXECUTOR.schedule(task, Math.max(0, delayMs), TimeUnit.MILLISECONDS));
    }

    /** Runs task every periodMs (the first run after periodMs) until {@link #stopTask} is called. */
    public static void scheduleRepeating(String key, Task task, long periodMs) {
        if (key == null || task == null) {
            return;
        }
        long period = Math.max(1, periodMs);
        put(key, EXECUTOR.scheduleAtFixedRate(task, period, period, TimeUnit.MILLISECONDS));
    }

    /** Cancels the task under key, if any. */
    public static void stopTask(String key) {
        if (key == null) {
            return;
        }
        ScheduledFuture<?> f = TASKS.remove(key);
        if (f != null) {
            f.cancel(false);
        }
    }

    /** True while a task under key is waiting or repeating. */
    public static boolean isRunning(String key) {
        if (key == null) {
            return false;
        }
        ScheduledFuture<?> f = TASKS.get(key);
        return f != null && !f.isDone();
    }

    private static void put(String key, ScheduledFuture<?> future) {
        ScheduledFuture<?> old = TASKS.put(key, future);
        if (old != null) {
            old.cancel(false);
        }
    }
}
