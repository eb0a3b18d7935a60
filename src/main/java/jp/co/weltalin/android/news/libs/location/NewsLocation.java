/*
 * Runs one location lookup with a time limit and reports the outcome to a caller listener. The
 * constructor picks the fused Play services manager when Play services are available and the
 * platform manager otherwise, and gives it a wrapped listener that stops the timeout thread before
 * forwarding. start begins the lookup and the timer; stop cancels both. A timer that runs out
 * cancels the manager and reports a failure itself.
 */
package jp.co.weltalin.android.news.libs.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.List;

/**
 * 現在地取得のクラス
 */
public class NewsLocation {

    /**
     * Largest accepted accuracy radius in meters, as returned by Location.getAccuracy; both
     * managers compare fixes against it.
     */
    static final float CHECK_ACCURACY = 500.0f;
    private Context context;
    private NewsLocationCallbacksListener listener;
    private NewsLocationManager locationManager;
    private TimeoutThread timeoutThread;
    private NewsLocationCallbacksListener wrappedListener;

    private class TimeoutThread extends Thread {

        private long sleepInterval = 1000L;
        private long timeout = 30 * 1000L;
        /**
         * volatile because cancel is called from other threads while run reads it.
         */
        private volatile boolean cancelled = false;
        private long elapsed = 0L;

        @Override
        public void run() {
            while (!cancelled) {
                // With 1 s steps and a 30 s limit this check first passes when elapsed is 31000,
                // so the failure comes about 31 s after start. It runs on this thread and goes
                // straight to the caller listener, not through wrappedListener.
                if (elapsed > timeout) {
                    locationManager.cancel();
                    if (NewsLocation.this.listener != null) {
                        NewsLocation.this.listener.onFailure();
                    }
                    break;
                }
                try {
                    Thread.sleep(sleepInterval);
                } catch (InterruptedException e) {
                    // An interrupt ends the timer silently, with no failure reported.
                    break;
                }
                elapsed += sleepInterval;
            }
        }

        public void cancel() {
            cancelled = true;
        }
    }

    public interface NewsLocationManager {

        void initialize(Context context, NewsLocationCallbacksListener listener);

        void cancel();

        void execute();
    }

    public interface NewsLocationCallbacksListener {
        void onFailure();

        void onLocationReceived(Location location);
    }

    public static boolean isProviderEnabled(Context context) {
        if (context == null) {
            return false;
        }

        /*
         * 位置情報が取得できることを確認
         * GPSもしくはNetworkが利用可能であればtrueをreturn
         */
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager.getProviders(true);
        // getProviders(true) lists only enabled providers; GPS or network alone is enough.
        if (providers.indexOf(LocationManager.GPS_PROVIDER) != -1 ||
                providers.indexOf(LocationManager.NETWORK_PROVIDER) != -1) {
            return true;
        }
        return false;
    }

    public NewsLocation(Context context, NewsLocationCallbacksListener listener) {
        this.context = context;
        this.listener = listener;
        this.timeoutThread = new TimeoutThread();
        wrappedListener = new NewsLocationCallbacksListener() {
            @Override
            public void onFailure() {
                timeoutThread.cancel();
                if (NewsLocation.this.listener != null) {
                    NewsLocation.this.listener.onFailure();
                }
            }

            @Override
            public void onLocationReceived(Location location) {
                timeoutThread.cancel();
                if (NewsLocation.this.listener != null) {
                    NewsLocation.this.listener.onLocationReceived(location);
                }
            }
        };

        /* Google Play Service が有効かどうかで処理を分岐 */
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.context)
                == ConnectionResult.SUCCESS) {
            locationManager = new NewsGmsLocation();
        } else {
            locationManager = new NewsDefaultLocation();
        }
        // The manager gets wrappedListener, not the caller listener, so every manager result stops
        // the timer first.
        locationManager.initialize(NewsLocation.this.context, wrappedListener);
    }

    public void stop() {
        this.locationManager.cancel();
        this.timeoutThread.cancel();
    }

    /**
     * start may be called only once per instance, since a second Thread.start on the same timer
     * throws IllegalThreadStateException.
     */
    public void start() {
        this.locationManager.execute();
        this.timeoutThread.start();
    }
}
