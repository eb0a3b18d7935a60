/*
 * Lazily created singleton that owns the Volley RequestQueue shared by FetchClient and
 * RxHttpClient. The queue uses a disk cache under the app's cache directory and a HurlStack
 * network. Building the queue also installs an accept-all CookieManager as the default cookie
 * handler for the JVM. CookieHelper writes cookies into that manager.
 */
package app.cookie;

import android.content.Context;

import com.android.volley.RequestQueue;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class RequestQueueHolder {
    private static RequestQueueHolder instance;
    private RequestQueue queue;

    private RequestQueueHolder(Context context) {
        initQueue(context);
    }

    public static RequestQueueHolder getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueHolder(context.getApplicationContext());
        }
        return instance;
    }

    public void initQueue(Context context) {
        // On a second call the old queue is stopped first, so its threads end before the new queue
        // replaces it; requests still waiting on the old queue are not carried over.
        if (queue != null) {
            queue.stop();
        }

        // Each call installs a new CookieManager, so cookies stored before this point are no
        // longer in the default handler.
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieManager);

        // The cache directory is the "foundation" subfolder of the app's cache dir.
        DiskBasedCache cache = new DiskBasedCache(new File(context.getCacheDir(), "foundation"));
        BasicNetwork network = new BasicNetwork(new HurlStack());
        queue = new RequestQueue(cache, network);
        // The queue must be started before requests added through getQueue are dispatched.
        queue.start();
    }

    public RequestQueue getQueue() {
        return queue;
    }
}
