/*
 * Downloads the device list over HTTP on a background thread and reports the outcome through a
 * Callback on the main thread. fetch submits a FetchTask to a new single-thread executor. The task
 * stores the connection and stream in the shared fields, reads the body on HTTP 200, wraps it in a
 * DeviceListParser and posts the result to the main looper. Non-200 responses and IOExceptions
 * post a null result, which notifyResult turns into an allowed verdict with no JSON. The
 * connection is closed in every path by disconnect.
 */
package devicefilter;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.VisibleForTesting;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DeviceListFetcher
{
    @VisibleForTesting
    HttpURLConnection connection = null;
    @VisibleForTesting
    BufferedInputStream inputStream = null;

    /**
     * Called from the task's finally block; a close failure is only logged, so the connection is
     * still disconnected.
     */
    @VisibleForTesting
    void disconnect()
    {
        // ストリームと接続を閉じる
        if (inputStream != null)
        {
            try
            {
                inputStream.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        if (connection != null)
        {
            connection.disconnect();
        }
    }

    public interface Callback
    {
        void onResult(boolean enable, String json);
    }

    private class FetchTask implements Callable<DeviceListParser>
    {
        private final String url;
        /**
         * Bound to the main looper, so callback delivery happens on the UI thread rather than the
         * executor thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private DeviceListParser result = null;

        FetchTask(final String url)
        {
            this.url = url;
        }

        @Override
        public DeviceListParser call()
        {
            try
            {
                // Stored in the outer fields rather than in locals so that disconnect can close
                // them.
                connection = openConnection( url );
                connection.setConnectTimeout( 3000 );
                connection.setReadTimeout( 3000 );

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
                {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    inputStream = new BufferedInputStream( connection.getInputStream() );

                    byte[] buf = new byte[1024];
                    while (true)
                    {
                        int len = inputStream.read( buf );
                        // read returns -1 at end of stream, and each chunk writes only the len
                        // bytes actually read.
                        if (len == -1)
                        {
                            break;
                        }
                        stream.write( buf, 0, len );
                    }
                    // Bytes are decoded with the platform default charset; result is set before
                    // the post so onSuccess sees it.
                    result = new DeviceListParser( new String( stream.toByteArray() ) );

                    // 成功のとき
                    handler.post(() -> onSuccess());

                    // 200以外のとき
                } else
                {
                    handler.post(() -> onHttpError());
                }

            } catch (IOException e)
            {
                handler.post(() -> onException());
                e.printStackTrace();
            } finally
            {
                disconnect();
            }

            // The same parser is also available through the Future in task, or null on failure.
            return result;
        }

        private void onHttpError()
        {
            notifyResult( null );
        }

        private void onSuccess()
        {
            notifyResult( result );
        }

        private void onException()
        {
            notifyResult( null );
        }
    }


    @VisibleForTesting
    Future<DeviceListParser> task;

    @VisibleForTesting
    Callback callback;

    public DeviceListFetcher(Callback callback)
    {
        this.callback = callback;
    }

    public void fetch(final String url)
    {
        // スレッドを生成してリクエストを実行する
        ExecutorService executor = Executors.newSingleThreadExecutor();
        task = executor.submit(new FetchTask( url ));
        // shutdown lets the already submitted task run to completion and then ends the worker
        // thread.
        executor.shutdown();
    }

    @VisibleForTesting
    void notifyResult(final DeviceListParser parser)
    {
        // コールバックがない場合は通知しない
        if (callback != null)
        {
            if (parser != null)
            {
                callback.onResult( parser.isAllowed(), parser.json );

                // HTTPエラーや通信エラーの場合
            } else
            {
                // Failures fall back to enable = true, so a list that cannot be fetched does not
                // block the device.
                callback.onResult( true, null );
            }
        }
    }

    @VisibleForTesting
    HttpURLConnection openConnection(final String url) throws IOException
    {
        URL urlObject = new URL(url);
        return (HttpURLConnection) urlObject.openConnection();
    }
}
