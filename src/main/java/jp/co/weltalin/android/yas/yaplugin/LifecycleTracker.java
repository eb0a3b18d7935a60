package jp.co.weltalin.android.yas.yaplugin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 自動ログのためのActivityライフサイクルコールバック。<br>
 * 最初に表示されたActivityで起動ログを、各Activityの表示でスクリーンビューログを送信する。
 */
class LifecycleTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
        // Any failure is swallowed so that logging never breaks the app's screens.
        try {
            // Sends the launch timing only once per process; it also creates the logger manager,
            // which the screen view below needs.
            FirstLaunchTracker.sendLaunchLogs(System.currentTimeMillis(), activity.getApplication());
            ScreenNameTracker.setScreenName(activity.getClass().getName());
        } catch (Throwable e) {
            DebugLog.logMessage("予期せぬエラーで自動ログの送信に失敗しました。");
            DebugLog.logThrowable(e);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
