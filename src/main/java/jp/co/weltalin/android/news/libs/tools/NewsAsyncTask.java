/*
 * Runs a listener's work through AsyncTask and routes the outcome back to it. onPreExecute runs
 * first, then doInBackground off the main thread, then onSuccess or onError, or onCancelled if the
 * task was cancelled. The outcome travels in a NewsTaskResponse that carries either a value or a
 * NewsAsyncTaskException. executeTask picks AsyncTask's serial or pooled execution, while
 * executeRunnable runs bare Runnables either on the pool or on a private single-thread FIFO
 * executor shared by the whole class.
 */
package jp.co.weltalin.android.news.libs.tools;

import android.os.AsyncTask;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
* AsyncTaskの処理をリスナーに委譲するタスククラス
*/
public class NewsAsyncTask<P, R> extends AsyncTask<P, Integer, NewsAsyncTask.NewsTaskResponse<R>> {

    /** シリアル実行用Executor */
    private static final NewsSerialExecutor serialExecutor = new NewsSerialExecutor();

    /** 親クラスへのコールバック用 */
    private OnNewsAsyncTaskListener<P, R> listener;

    /**
     * コンストラクタ
     */
    private NewsAsyncTask(OnNewsAsyncTaskListener<P, R> l) {
        listener = l;
    }

    /**
     * インスタンス作成、実行
     * @param isParallel 並列実行の場合true
     * @param listener 親クラスへのコールバック
     * @param params タスクに渡すパラメータ
     * @return 作成したNewsAsyncTaskインスタンス
     */
    public final static <P, R> NewsAsyncTask executeTask(boolean isParallel, OnNewsAsyncTaskListener<P, R> listener, P... params) {
        // The constructor is private, so this is the only way to create a task, and each task
        // starts as soon as it is built.
        NewsAsyncTask<P, R> task = new NewsAsyncTask<P, R>(listener);
        if (isParallel) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            // execute uses AsyncTask's default serial executor, which is separate from
            // serialExecutor below.
            task.execute(params);
        }
        return task;
    }

    /**
     * 一時的なRunnable実行
     * @param isParallel 並列実行の場合true
     * @param runnable 実行タスク
     */
    public static void executeRunnable(boolean isParallel, Runnable runnable) {
        if (isParallel) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
        } else {
            // Serial runnables go through the class-wide serialExecutor, so runnables from every
            // caller run one at a time in submission order.
            serialExecutor.execute(runnable);
        }
    }

    @Override
    protected NewsTaskResponse<R> doInBackground(P... params) {
        NewsTaskResponse<R> res = new NewsTaskResponse<R>();
        // With a null listener the response stays empty, with result and error both null, and
        // every callback is skipped.
        if (listener != null) {
            try {
                // Only NewsAsyncTaskException becomes an error result. Other exceptions from
                // the listener's doInBackground are not caught here.
                res.result = listener.doInBackground(params);
                res.error = null;
            } catch (NewsAsyncTaskException e) {
                res.result = null;
                res.error = e;
            }
        }
        return res;
    }

    @Override
    protected void onCancelled(NewsTaskResponse<R> result) {
        if (listener != null) {
            // The listener receives the wrapped response, not the bare result, so it has to
            // inspect result and error itself.
            listener.onCancelled(result);
        }
    }

    @Override
    protected void onPostExecute(NewsTaskResponse<R> result) {
        if (listener != null) {
            // A set error takes precedence. onSuccess can receive null when the listener's
            // doInBackground returns null.
            if (result.error == null) {
                listener.onSuccess(result.result);
            } else {
                listener.onError(result.error);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    // ----------------------------------

    /**
     * 非同期実行時のResult用管理クラス
     */
    static class NewsTaskResponse<R> {
        /** doInBackgroundの結果値 */
        public R result = null;
        /** doInBackgroundのエラーとして保持する情報 */
        public NewsAsyncTaskException error = null;
    }

    // ----------------------------------

    /**
     * NewsAsyncTaskで使用する例外クラス
     */
    public static class NewsAsyncTaskException extends Exception {

        private int _mErrorCode = 0;

        public NewsAsyncTaskException(String s) {
            super(s);
        }

        public void setErrorCode(int errorCode) {
            _mErrorCode = errorCode;
        }

    }

    // ----------------------------------

    /**
     * 親クラスでの非同期処理イベントリスナー定義
     */
    public static abstract class OnNewsAsyncTaskListener<P, R> {
        /**
         * 非同期処理で別スレッドで実行したい処理を行う
         *
         * @param params 任意の変数や処理情報
         */
        public abstract R doInBackground(P... params) throws NewsAsyncTaskException;

        /**
         * タスク開始
         */
        public void onPreExecute() {
        }

        /**
         * タスク成功
         */
        public void onSuccess(R result) {
        }

        /**
         * タスクエラー
         */
        public void onError(NewsAsyncTaskException e) {
        }

        /**
         * タスクキャンセル
         */
        public void onCancelled(NewsTaskResponse<R> result) {
        }
    }

    // ----------------------------------

    /**
     * シリアル実行用Executor定義
     */
    private static class NewsSerialExecutor implements Executor {
        /**
         * A single worker thread means at most one runnable runs at a time, while any number can
         * wait in the queue.
         */
        private ExecutorService threadPool = Executors.newFixedThreadPool(1);
        final ArrayDeque<Runnable> taskQueue = new ArrayDeque<Runnable>();
        Runnable activeRunnable;

        @Override
        public synchronized void execute(final Runnable runnable) {
            // 実行順を守るためにFIFOなキューに格納する
            taskQueue.offer(new Runnable() {
                @Override
                public void run() {
                    // The finally block schedules the next entry even when the task throws, so one
                    // failing task does not stall the queue.
                    try {
                        runnable.run();
                    } finally {
                        // 終了後に次のタスクを実行する
                        scheduleNext();
                    }
                }
            });
            // 実行中のタスクがなければ実行を開始する
            if (activeRunnable == null) {
                // Example: submit A and then B while idle. A is queued and started here. B is
                // queued while activeRunnable still holds A's wrapper, so B waits until A's
                // finally calls scheduleNext.
                scheduleNext();
            }
        }

        /**
         * Synchronized on the executor, like execute, so polling the queue and checking for idle
         * cannot interleave. An empty queue sets activeRunnable back to null, which marks the
         * executor idle.
         */
        protected synchronized void scheduleNext() {
            // 実行を待機しているタスクがあれば順番に実行する
            activeRunnable = taskQueue.poll();
            if (activeRunnable != null) {
                threadPool.execute(activeRunnable);
            }
        }
    }

}
