package jp.co.weltalin.android.news.app.application;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import jp.co.weltalin.android.news.config.PreferenceKeys;
import jp.co.weltalin.android.news.libs.tools.Preferences;

/**
 * Observes the whole process (ProcessLifecycleOwner). Each time the app comes to the foreground it
 * records that moment as the latest launch time in the "device" preferences, which
 * LocalNotificationScheduler reads to stop timeline notifications for users away for a week.
 */
public class AppLifecycle implements DefaultLifecycleObserver {

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        Context context = NewsApplication.getAppContext();
        if (context == null) {
            return;
        }
        // Epoch milliseconds; every return to the foreground overwrites the value.
        new Preferences(context, "device")
                .putLong(PreferenceKeys.RegistrationKeys.latestLaunchTimeKey, System.currentTimeMillis());
    }
}
