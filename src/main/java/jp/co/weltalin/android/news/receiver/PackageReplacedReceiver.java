/*
 * Restarts the overlay service on any broadcast this receiver gets, whatever its action, by
 * calling OverlayService.startOverlay with the received context.
 */
package jp.co.weltalin.android.news.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.weltalin.android.news.service.OverlayService;

public class PackageReplacedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        OverlayService.startOverlay(context);
    }
}
