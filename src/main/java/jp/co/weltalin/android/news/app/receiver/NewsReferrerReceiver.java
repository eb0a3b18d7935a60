/*
 * Forwards each install broadcast to InstallReceiver, then takes the "referrer" extra, parses it
 * with ReferrerParser and records the result through ReferrerTracker.
 */
package jp.co.weltalin.android.news.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import jp.appAdForce.android.InstallReceiver;
import jp.co.weltalin.android.news.common.ReferrerParser;
import jp.co.weltalin.android.news.libs.tracking.ReferrerTracker;

/**
 * インストール計測用の {@link InstallReceiver} に処理を渡し、
 * referrer の値を抽出して記録する
 */
public class NewsReferrerReceiver extends BroadcastReceiver {
    /**
     * One InstallReceiver per instance of this receiver, reused for each broadcast.
     */
    private InstallReceiver installReceiver = new InstallReceiver();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Runs first and on every broadcast, even when no referrer is present.
        installReceiver.onReceive(context, intent);

        // getExtras() is called on the intent without a null check on the intent itself.
        final Bundle bundle = intent.getExtras();
        // A missing bundle or an empty or missing referrer skips parsing and tracking.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("referrer"))) {
            final String info = ReferrerParser.parse(bundle.getString("referrer"));
            ReferrerTracker.track(context, info);
        }
    }
}
