/*
 * Gets one location fix through the Google Play services fused location API; NewsLocation picks it
 * when Play services report success. initialize builds the GoogleApiClient with this object as its
 * connection and failure callbacks, and execute only starts connecting. Once onConnected runs,
 * high-accuracy updates are requested with this object as the location listener, and the request
 * result is only logged. onLocationChanged either reports a failure or stops updates, disconnects
 * and hands the fix on. onConnectionFailed always reports a failure, while a suspended connection
 * is only logged.
 */
package jp.co.weltalin.android.news.libs.location;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

import jp.co.weltalin.android.news.libs.tools.NewsLog;

import news.ui.ext.BuildVersionKt;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

public class NewsGmsLocation implements
        NewsLocation.NewsLocationManager,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    private static final String TAG = "NewsGmsLocation";
    private NewsLocation.NewsLocationCallbacksListener callbackListener;
    /**
     * Interval in ms passed to LocationRequest.setInterval; 5000 asks for a fix about every five
     * seconds until cancel.
     */
    private long updateInterval = 5000L;
    private GoogleApiClient googleApiClient = null;
    private ResultCallback<Status> resultCallback = new ResultCallback<Status>() {

        // 測位リクエストの結果をログに出力
        @Override
        public void onResult(Status status) {
            if (status.isSuccess()) {
                NewsLog.logDebug(TAG, "LocationRequest is Success.");
            } else if (status.hasResolution()) {
                if (status.getResolution() != null) {
                    NewsLog.logDebug(
                            TAG,
                            "LocationRequest has Resolution. " + status.getResolution().toString()
                    );
                }
            } else {
                NewsLog.logDebug(
                        TAG,
                        "Registering failed. Message:" + status.getStatusMessage()
                );
            }
        }
    };

    @Override
    public void onConnectionSuspended(int i) {
        String errorMessage;
        switch (i) {
            case GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST:
                errorMessage = "Lost NetWork.";
                break;
            case GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED:
                errorMessage = "Disconnected Service.";
                break;
            default:
                errorMessage = "Unknown.";
                break;
        }

        // A suspension is only logged; no failure goes to the callback listener.
        NewsLog.logDebug(TAG, "ConnectionSuspended : " + errorMessage);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // 接続済みの場合のみ測位を開始
        if (googleApiClient.isConnected()) {
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(updateInterval);
            // Passing this registers onLocationChanged as the receiver, and cancel removes the
            // same object.
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this).setResultCallback(resultCallback);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only failures without a resolution are logged, but both kinds end in onFailure.
        if (!connectionResult.hasResolution()) {
            NewsLog.logInfo(TAG, "GoogleAPIClient Connection Error!"
                    + "\n"
                    + "ErrorCode():"
                    + connectionResult.getErrorCode()
                    + "\n"
                    + "Object:"
                    + connectionResult.toString());
        }
        callbackListener.onFailure();
    }

    @Override
    public void initialize(Context context, NewsLocation.NewsLocationCallbacksListener listener) {
        callbackListener = listener;
        googleApiClient =
                new GoogleApiClient.Builder(context.getApplicationContext())
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .build();
    }

    @Override
    public void cancel() {
        // googleApiClient is set only by initialize, so cancel and execute need it to have run.
        // When the client is neither connected nor connecting, nothing happens, so a repeated
        // cancel does nothing.
        if (googleApiClient.isConnected()) {
            // 測位を停止
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            // Google APIから切断
            googleApiClient.disconnect();
        } else if (googleApiClient.isConnecting()) {
            // 接続中の場合は接続を中断
            googleApiClient.disconnect();
        }
    }

    @Override
    public void execute() {
        // Google APIへ接続
        googleApiClient.connect();
    }

    @Override
    public void onLocationChanged(Location location) {
        /*
         * Android 11以下の場合、現在地の精度を考慮
         */
        if (!BuildVersionKt.isAndroid12OrLater(new Build())) {
            // When isAndroid12OrLater reports false, a null fix or one coarser than
            // CHECK_ACCURACY, for example 800 m, is reported as a failure instead of waiting for
            // the next update; otherwise every fix is passed on.
            if (location == null || location.getAccuracy() > NewsLocation.CHECK_ACCURACY) {
                callbackListener.onFailure();
                return;
            }
        }
        // cancel runs before the fix is handed on, stopping updates and disconnecting.
        cancel();
        if (callbackListener != null) {
            callbackListener.onLocationReceived(location);
        }
    }
}
