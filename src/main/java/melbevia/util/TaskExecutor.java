/*
 * Keeps one shared thread pool behind class-level locks. submitTask builds a four-thread pool on
 * first use, and createExecutor swaps in a new pool. isExecutorActive drops a pool that has been
 * shut down, so the next submit rebuilds it.
 */
package melbevia.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public final class TaskExecutor {
	private static ExecutorService executor = null;

	public static synchronized void resetExecutor() {
		createExecutor(-1);
	}

 public static synchronized void createExecutor(int numThreads) {
  // Any negative count, as passed by resetExecutor, selects four threads. A count of zero makes
  // newFixedThreadPool throw IllegalArgumentException.
  if (numThreads < 0) {
   executor = Executors.newFixedThreadPool(4);
  } else {
   executor = Executors.newFixedThreadPool(numThreads);
  }
 }

 public static synchronized boolean isExecutorActive() {
  if (executor == null) {
   return false;
  }

  if (executor.isShutdown() || executor.isTerminated()) {
   executor = null;
   return false;
  }

  return true;
 }

 public static synchronized Future<?> submitTask(Runnable task)
   throws RejectedExecutionException {
  // A null task gives a null Future instead of an exception.
  if (task == null) {
   return null;
  }

  if (executor == null) {
   resetExecutor();
  }

  Future<?> future = null;
  try {
   future = executor.submit(task);
  } catch (RejectedExecutionException e) {
   throw e;
  }
  return future;
 }

}
