/*
 * Schedules runnables on the main looper, on a fresh HandlerThread, or on a plain new thread, and
 * checks whether the caller is on the main thread.
 */
package melbevia.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class ThreadUtils {
	public static void postDelayedOnWorker(final Runnable r, int delayMillis) {
		// Each call starts a new worker thread. The worker is quit just before the task runs, so
		// the task still executes on that thread, but any later messages posted to its looper are
		// dropped.
		final HandlerThread worker = new HandlerThread("adsdk_ThreadUtil_delayedExecOnWorker");
		worker.start();

		Handler handler = new Handler(worker.getLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				worker.quit();
				r.run();
			}
		}, delayMillis);
	}

 public static void postDelayedOnMain(Runnable r, long delayMillis) {
  Handler handler = new Handler(Looper.getMainLooper());
  handler.postDelayed(r, delayMillis);
 }

 public static void postOnMain(Runnable r) {
  Handler handler = new Handler(Looper.getMainLooper());
  handler.post(r);
 }

 public static void runInBackground(Runnable r) {
  Thread thread = new Thread(r);
  thread.start();
 }
 
 public static boolean isOnMainThread(Context context) {
  final Thread currentThread = Thread.currentThread();
  final Looper mainLooper = context.getMainLooper();
  final boolean isOnMainThread = currentThread.equals(mainLooper.getThread());
  return isOnMainThread;
 }
}
