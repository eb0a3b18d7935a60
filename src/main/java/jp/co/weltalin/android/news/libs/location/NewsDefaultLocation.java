/*
 * Gets one location fix through the platform LocationManager; NewsLocation uses it when Google
 * Play services do not report success. initialize must run first, because it sets the listener and
 * the manager that execute and cancel use. execute registers one shared listener with both the
 * network and GPS providers, and the first acceptable fix unregisters it from both and goes to the
 * callback listener.
 */
package jp.co.weltalin.android.news.libs.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import jp.co.weltalin.android.news.libs.tools.NewsLog;

import news.ui.ext.BuildVersionKt;

public class NewsDefaultLocation implements NewsLocation.NewsLocationManager {

    private Context appContext;
    private LocationManager locationManager;
    private NewsLocation.NewsLocationCallbacksListener callbackListener;


    @Override
    public void initialize(Context context, NewsLocation.NewsLocationCallbacksListener listener) {
        appContext = context.getApplicationContext();
        callbackListener = listener;
        locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void execute() {
        // Each provider has its own try, so an exception from one, such as missing permission, is
        // logged and the other is still requested; 0 ms and 0 m ask for every update.
        try {
            // 基地局測位や無線LAN測位による精度
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, 0L, 0.0f, locationListener);
        } catch (Exception e) {
            NewsLog.logException(e);
        }
        try {
            // 衛星測位による精度
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, 0L, 0.0f, locationListener);
        } catch (Exception e) {
            NewsLog.logException(e);
        }
    }

    @Override
    public void cancel() {
        locationManager.removeUpdates(locationListener);
    }

    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            if (location == null) {
                return;
            }

            /*
             * Android 11以下の場合、現在地の精度を考慮
             */
            if (!BuildVersionKt.isAndroid12OrLater(new Build())) {
                // A fix whose accuracy radius exceeds CHECK_ACCURACY, for example 650 m against
                // 500 m, is dropped and waiting goes on; exactly 500 m passes.
                if (location.getAccuracy() > NewsLocation.CHECK_ACCURACY) {
                    return;
                }
            }
            // cancel removes the shared listener from both providers before the fix is passed on.
            cancel();
            callbackListener.onLocationReceived(location);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) { }

        @Override
        public void onProviderEnabled(String s) { }

        @Override
        public void onProviderDisabled(String s) { }
    };
}
