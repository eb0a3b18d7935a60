/*
 * Sets up process-wide services when the application process starts, and tracks activities for the
 * Adjust SDK. onCreate first stores the instance behind the static getAppContext. It then
 * initialises configuration, area-change handling, crash reporting, logging, analytics, push
 * registration, the event-bus subscription and Adjust, and registers ActivityCallbacks. Two Rx
 * jobs run on the io scheduler: one registers experiment ids and one deletes old action-program
 * records. onEvent turns login and logout events from NewsEventBus into flags in LoginRepository.
 * ActivityCallbacks forwards resume and pause to Adjust and saves the last stop time, skipping
 * dialog and widget activities.
 */
package jp.co.weltalin.android.news.app.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;

import com.adjust.sdk.Adjust;

import java.util.Date;

import jp.co.weltalin.android.ads.acookie.YJACookieLibrary;
import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.PushDialogActivity;
import jp.co.weltalin.android.news.activity.WidgetConfigActivity;
import jp.co.weltalin.android.news.config.PreferenceKeys;
import jp.co.weltalin.android.news.config.PreferenceNames;
import jp.co.weltalin.android.news.libs.info.data.DeviceInfoData;
import jp.co.weltalin.android.news.libs.info.model.DeviceInfo;
import jp.co.weltalin.android.news.libs.requirement.NewsAreaChangeHandler;
import jp.co.weltalin.android.news.libs.tools.NewsEventBus;
import jp.co.weltalin.android.news.libs.tools.Preferences;
import jp.co.weltalin.android.news.libs.tools.UpdateChecker;
import jp.co.weltalin.android.news.v2.app.adjust.NewsAdjust;
import jp.co.weltalin.android.news.v2.app.newspaper.dialog.NewsPaperDialogActivity;
import jp.co.weltalin.android.news.v2.app.yahooanalytics.NewsYahooAnalytics;
import jp.co.weltalin.android.news.v2.domain.NotificationChannelInitializer;
import jp.co.weltalin.android.news.v2.domain.actionprogram.ActionProgramSaveServiceImpl;
import jp.co.weltalin.android.news.v2.domain.miffy.DefaultBucketSource;
import jp.co.weltalin.android.news.v2.repository.LoginRepository;
import jp.co.weltalin.android.news.widget.activity.WidgetSettingActivity;
import jp.co.weltalin.android.sylemex.config.AvailableAreaCheckConfiguration;

import config.ConfigProvider;

import news.omsdk.AdSessionHelper;

import crashreporting.CrashReportingSetup;

import app.logging.CustomLogInitializer;

import news.ui.ext.BuildVersionKt;
import news.ui.ext.ProductFlavorKt;

import tracking.ViewTrackingKt;

import areastate.AreaChangeRegistrar;

import h9.PushRegistrar;

import io.reactivex.schedulers.Schedulers;

public class NewsApplication extends Application implements NewsEventBus.NewsEventObservable {

    /**
     * Set in onCreate, so it is null until then and getAppContext returns null before that point.
     */
    private static NewsApplication instance;
    /**
     * Read once from the R.bool.tablet resource in onCreate, so the resource qualifiers decide its
     * value and it does not change while the process runs.
     */
    public static boolean isTablet;

    @Override
    public void onEvent(String eventName) {
        // Event names not listed here have no effect. A finished login clears the logout-by-user
        // flag and a logout sets it; logging in with another account sets a separate flag and
        // leaves the logout flag as it was.
        switch (eventName) {
            case "event_login_finished":
                new LoginRepository().setLogoutByUser(false);
                break;
            case "event_login_finished_with_another_account":
                new LoginRepository().setLoginWithAnotherAccount(true);
                break;
            case "event_logout_finished":
                new LoginRepository().setLogoutByUser(true);
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed in attachBaseContext, before onCreate, so that classes in
        // secondary dex files can be loaded by everything that runs afterwards.
        MultiDex.install(base);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before any initialiser below so that getAppContext, which ActivityCallbacks
        // also uses, returns this object from here on.
        instance = this;
        isTablet = getResources().getBoolean(R.bool.tablet);

        ConfigProvider.INSTANCE.init(this);

        AvailableAreaCheckConfiguration availableAreaCheckConfiguration = new AvailableAreaCheckConfiguration(this);
        // One AvailableAreaCheckConfiguration instance is given both to the registrar and to the
        // handler, so both work from the same configuration.
        AreaChangeRegistrar.instance.register(this, availableAreaCheckConfiguration, new NewsAreaChangeHandler(availableAreaCheckConfiguration));

        // ProcessLifecycleOwner reports the whole app moving to the foreground or background, not
        // the lifecycle of single activities.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycle());

        CrashReportingSetup.enableCollection();

        UpdateChecker.onAppVersionChanged(this);

        CustomLogInitializer.initCustomLog(this);


        ViewTrackingKt.initAnalytics();
        NewsYahooAnalytics.init(this);

        AdSessionHelper.INSTANCE.activate();

        PushRegistrar.INSTANCE.register(this);

        NewsEventBus.registerObserver(this);

        // Adjustライブラリ初期化
        DeviceInfoData info = DeviceInfo.getDeviceInfo(this);
        // The device info is read first because its reg id is the value handed to Adjust at
        // initialisation.
        NewsAdjust.initialize(this, info.getRegId());

        registerActivityLifecycleCallbacks(new ActivityCallbacks());

        // On API 28+, WebView data directories cannot be shared between processes,
        // so processes other than the main one get their own suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Application.getProcessName exists only from API 28, which the enclosing check
            // guarantees. The main process has the package name and keeps the default WebView
            // directory, while a process such as "<package>:sub" gets that name as its suffix.
            String processName = Application.getProcessName();
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        YJACookieLibrary.init(this, false);
        new NotificationChannelInitializer().initialize();

        // ダークモードの初期化
        if (BuildVersionKt.isAndroid10OrLater(new Build()) && !ProductFlavorKt.isSeniorProduct(new ConfigProvider())) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }

        // Passing an error consumer means a failed registration ends in that callback rather than
        // in RxJava's global error handler; both callbacks are empty, so neither success nor
        // failure has any further effect.
        new DefaultBucketSource().registerExperimentIds()
                .subscribeOn(Schedulers.io())
                .subscribe(
                        () -> onExperimentIdsRegistered(),
                        err -> onExperimentIdsError(err)
                );

        // The current time is passed as the reference point for deciding which records count as
        // old; the deletion runs on the io scheduler, off the main thread.
        new ActionProgramSaveServiceImpl().deleteOldRecordsRx(new Date()).subscribeOn(Schedulers.io())
                .subscribe(
                        () -> onOldRecordsDeleted(),
                        err -> onOldRecordsDeleteError(err)
                );

        MobileAds.initialize(this);
    }

    /**
     * Returns the Application itself, so it stays valid for the whole process, unlike an Activity
     * context.
     */
    public static Context getAppContext() {
        return instance;
    }

    /** The colour the legacy action bar last took for its page; 0 while none is set. */
    private int actionBarColor;

    public int getActionBarColor() {
        return actionBarColor;
    }

    public void setActionBarColor(int color) {
        actionBarColor = color;
    }

    private static void onExperimentIdsRegistered() throws Exception {
    }

    private static void onExperimentIdsError(Throwable err) throws Exception {
    }

    private static void onOldRecordsDeleted() throws Exception {
    }

    private static void onOldRecordsDeleteError(Throwable err) throws Exception {
    }

    /**
     * Resume, pause and stop each skip the same four dialog and widget activity types, so
     * Adjust.onResume and Adjust.onPause stay paired for every activity they do cover.
     */
    private static final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // ダイアログやウィジェット関連の Activity は対象外
            if (!(activity instanceof NewsPaperDialogActivity) &&
                    !(activity instanceof PushDialogActivity) &&
                    !(activity instanceof WidgetConfigActivity) &&
                    !(activity instanceof WidgetSettingActivity)) {
                Adjust.onResume();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // ダイアログやウィジェット関連の Activity は対象外
            if (!(activity instanceof NewsPaperDialogActivity) &&
                    !(activity instanceof PushDialogActivity) &&
                    !(activity instanceof WidgetConfigActivity) &&
                    !(activity instanceof WidgetSettingActivity)) {
                Adjust.onPause();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Activity が停止した時刻を保存しておく
            if (!(activity instanceof NewsPaperDialogActivity) &&
                    !(activity instanceof PushDialogActivity) &&
                    !(activity instanceof WidgetConfigActivity) &&
                    !(activity instanceof WidgetSettingActivity)) {
                // The stop time is stored as wall-clock milliseconds under one key in the
                // missedTopicsName preferences. Each later stop overwrites it, so it always holds
                // the most recent stop of a covered activity.
                new Preferences(getAppContext(), PreferenceNames.missedTopicsName).
                        putLong(PreferenceKeys.WithdrawalKeys.anyActivityOnStoppedTimeKey, System.currentTimeMillis());
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
