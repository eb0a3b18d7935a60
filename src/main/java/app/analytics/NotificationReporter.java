/*
 * Collects a snapshot of the user's app settings and sends it as a start log at most once per
 * calendar day, judged by a day key kept in cache preferences. The put methods each write one
 * short report code into the shared params map. Most notification codes are "1" only when the
 * app-side push flags and the OS or channel state from NotificationOSSettingsService are both on.
 * sendIfNeeded checks the stored day key and network connectivity, then builds a task that fills
 * the map, calls CustomLogSender.logStart, records today's key and notifies the callback. The task
 * runs at once if a Bcookie is available; otherwise it waits on NewsEventBus for
 * "event_update_ei_cookie".
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import app.notification.DefaultVisibilitySetting;
import app.notification.FontSizeLoader;
import app.notification.NotificationOSSettingsService;
import app.notification.NotificationServiceFactoryKt;
import appcontext.AppContextHolder;
import jp.co.weltalin.android.customlog.CustomLogSender;
import jp.co.weltalin.android.news.config.PreferenceKeys;
import jp.co.weltalin.android.news.config.PreferenceNames;
import jp.co.weltalin.android.news.config.UnsetConfig;
import jp.co.weltalin.android.news.libs.settings.data.AreaSettingData;
import jp.co.weltalin.android.news.libs.settings.data.PushSettingsData;
import jp.co.weltalin.android.news.libs.settings.model.AreaSettings;
import jp.co.weltalin.android.news.libs.settings.model.ListSettings;
import jp.co.weltalin.android.news.libs.settings.model.PushSettings;
import jp.co.weltalin.android.news.libs.tools.Bcookie;
import jp.co.weltalin.android.news.libs.tools.Network;
import jp.co.weltalin.android.news.libs.tools.NewsEventBus;
import jp.co.weltalin.android.news.libs.tools.Preferences;
import jp.co.weltalin.android.news.libs.tools.TimeUtil;
import jp.co.weltalin.android.news.libs.widget.model.Widget;
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import news.voice.VoiceSearchWidget;

/**
 * Implements the event-bus observer only so that a report blocked on a missing Bcookie can resume
 * when the cookie update event arrives.
 */
public class NotificationReporter implements NewsEventBus.NewsEventObservable {
    /**
     * Report payload with one string value per code; put methods overwrite their own key, so
     * filling it again replaces values rather than adding entries.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * OS-level notification state; every ntc_* value except the widget and util codes is forced to
     * "0" when the matching check here is off.
     */
    private NotificationOSSettingsService notificationSettings = NotificationServiceFactoryKt.notificationOSSettingsServiceFactory();
    private Context context;
    private Preferences preferences;
    /**
     * Read once in the constructor, so push flags changed after construction are not seen even
     * though the map is filled later, at send time.
     */
    private PushSettingsData pushSettings;
    /**
     * Non-null while a send is armed but not yet run; it stops a second task from being built and
     * is cleared at the end of each run.
     */
    private Runnable pendingTask;
    @Nullable
    private ReportCallback callback;

    /**
     * The login state picks which push settings are read, so logged-in and logged-out users can
     * report different push flags.
     */
    public NotificationReporter(Context context, @Nullable ReportCallback callback) {
        this.context = context;
        this.preferences = new Preferences(context, PreferenceNames.getSettingsPrefName());
        this.pushSettings = PushSettings.createSettingsFromPreferences(context,
                OldYConnect.isLoggedIn(context));
        this.callback = callback;
    }

    /**
     * Builds a throwaway reporter and tries to send; if no Bcookie exists yet, the event-bus
     * registration keeps the reporter reachable until the cookie event.
     */
    public static void report(@NonNull Context context, @Nullable ReportCallback callback) {
        new NotificationReporter(context, callback).sendIfNeeded();
    }

    /**
     * The design preference is reported only when the stored widget setting for id 2 is nonzero;
     * otherwise, or when the preference is missing, the value is -1, e.g. stored 0 gives "wdgt_42"
     * = "-1".
     */
    private void putWidget42() {
        int value = Widget.getStoredSetting(
                context, 2) != 0 ?
                preferences.getInt(PreferenceKeys.getListWidgetDesignKey(), -1) : -1;
        params.put("wdgt_42", Integer.toString(value));
    }

    /**
     * Same rule as wdgt_42 but for the widget setting with id 1 and the other design key.
     */
    private void putWidget41() {
        int value =
                Widget.getStoredSetting(context, 1) != 0
                        ? preferences.getInt(PreferenceKeys.getWidgetDesignKey(), -1) : -1;
        params.put("wdgt_41", Integer.toString(value));
    }

    private void putListFormat() {
        // Only a list setting of exactly 1 reports "1"; every other value reports "0".
        String value = (new ListSettings(context).getValue() == 1) ? "1" : "0";
        params.put("lst_fmt", value);
    }

    private void putCommentDisplay() {
        String value = (new DefaultVisibilitySetting().isVisible()) ? "1" : "0";
        params.put("disp_cmt", value);
    }

    private void putPrefecture1() {
        AreaSettingData setting = AreaSettings.getSetting(context, AreaSettings.Area.NEWS_PREFECTURE1);
        // "00000" is the code sent when no area has been chosen; the same default is used for both
        // other area codes below.
        String value = setting != null ? setting.getCode() : "00000";
        params.put("loc_prf1", value);
    }

    private void putPrefecture2() {
        AreaSettingData setting = AreaSettings.getSetting(context, AreaSettings.Area.NEWS_PREFECTURE2);
        String value = setting != null ? setting.getCode() : "00000";
        params.put("loc_prf2", value);
    }

    private void putWeatherArea() {
        AreaSettingData setting = AreaSettings.getSetting(context, AreaSettings.Area.WEATHER_AND_ROUTE);
        String value = setting != null ? setting.getCode() : "00000";
        params.put("loc_wthr", value);
    }

    private void putAllNotification() {
        // "1" needs both the app's master push switch and OS notifications for the app; either off
        // gives "0".
        String value = pushSettings.isPushEnabled() && notificationSettings.notificationEnabled() ? "1" : "0";
        params.put("ntc_all", value);
    }

    private void putDisasterNotification() {
        // Disaster-category switch and master push switch together give the app-side flag, which
        // is then combined with app-wide OS notification state.
        int pushKind = (pushSettings.isDisasterEnabled() && pushSettings.isPushEnabled()) ? 1 : 0;
        boolean serverKind = notificationSettings.notificationEnabled();
        String value = (pushKind != 0 && serverKind) ? "1" : "0";
        params.put("ntc_dsst", value);
    }

    private void putEarthquakeNotification() {
        // Reports the chosen earthquake level rather than 1/0: with the earthquake, disaster and
        // master switches all on and level 3 it gives "3"; if any switch is off it gives "0".
        String level = pushSettings.isEmg1Enabled() && pushSettings.isDisasterEnabled() && pushSettings.isPushEnabled() ? Integer.toString(pushSettings.getEmg1Level()) : "0";
        boolean isEnable = notificationSettings.earthquakeEnabled();
        //上の項目より設定値をいれる
        //ON OFFの場合は1,0
        params.put("ntc_etqk", isEnable ? level : "0");
    }

    private void putEvacuationNotification() {
        // Each disaster sub-type needs its own switch, the disaster switch and the master switch,
        // plus its own OS channel, before it reports "1".
        int pushKind = (pushSettings.isEvacEnabled() && pushSettings.isDisasterEnabled() && pushSettings.isPushEnabled()) ? 1 : 0;
        boolean serverKind = notificationSettings.evacuationEnabled();
        String value = (pushKind != 0 && serverKind) ? "1" : "0";
        params.put("ntc_evac", value);
    }

    private void putTsunamiNotification() {
        int pushKind = (pushSettings.isEmg2Enabled() && pushSettings.isDisasterEnabled() && pushSettings.isPushEnabled()) ? 1 : 0;
        boolean serverKind = notificationSettings.tsunamiEnabled();
        String value = (pushKind != 0 && serverKind) ? "1" : "0";
        params.put("ntc_tsum", value);
    }

    private void putRainNotification() {
        // Like earthquake, a level string: e.g. rain level 2 with every switch and the rain
        // channel on gives "2".
        String level = pushSettings.isRainEnabled() && pushSettings.isDisasterEnabled() && pushSettings.isPushEnabled() ? Integer.toString(pushSettings.getRainLevel()) : "0";
        boolean isEnable = notificationSettings.rainEnabled();
        //上の項目より設定値をいれる
        //ON OFFの場合は1,0
        params.put("ntc_rain", isEnable ? level : "0");
    }

    private void putHeavyRainNotification() {
        int pushKind = (pushSettings.isHeavyRainRiskEnabled() && pushSettings.isDisasterEnabled() && pushSettings.isPushEnabled()) ? 1 : 0;
        boolean serverKind = notificationSettings.heavyRainRiskEnabled();
        String value = (pushKind != 0 && serverKind) ? "1" : "0";
        params.put("ntc_hrsk", value);
    }

    private void putFloodNotification() {
        int pushKind = (pushSettings.isFloodEnabled() && pushSettings.isDisasterEnabled() && pushSettings.isPushEnabled()) ? 1 : 0;
        boolean serverKind = notificationSettings.floodEnabled();
        String value = (pushKind != 0 && serverKind) ? "1" : "0";
        params.put("ntc_fld", value);
    }

    private void putLandslideNotification() {
        int pushKind = (pushSettings.isLandslideEnabled() && pushSettings.isDisasterEnabled() && pushSettings.isPushEnabled()) ? 1 : 0;
        boolean serverKind = notificationSettings.landslideEnabled();
        String value = (pushKind != 0 && serverKind) ? "1" : "0";
        params.put("ntc_land", value);
    }

    private void putWeatherNotification() {
        int pushKind = (pushSettings.isWarnEnabled() && pushSettings.isDisasterEnabled() && pushSettings.isPushEnabled()) ? 1 : 0;
        boolean serverKind = notificationSettings.weatherEnabled();
        String value = (pushKind != 0 && serverKind) ? "1" : "0";
        params.put("ntc_wthr", value);
    }

    private void putVolcNotification() {
        int pushKind = (pushSettings.isVolcEnabled() && pushSettings.isDisasterEnabled() && pushSettings.isPushEnabled()) ? 1 : 0;
        boolean serverKind = notificationSettings.volcanoEnabled();
        String value = (pushKind != 0 && serverKind) ? "1" : "0";
        params.put("ntc_volc", value);
    }

    private void putExtraNotification() {
        // Extra notifications report a level and are not gated by the disaster switch, only by
        // their own switch and the master switch.
        String strValue = ((pushSettings.isExtraEnabled() && pushSettings.isPushEnabled())) ? Integer.toString(pushSettings.getExtraLevel()) : "0";
        // The extra channel being off reports "0" whatever the level.
        String value = notificationSettings.extraEnabled() ? strValue : "0";
        params.put("ntc_exr", value);
    }

    private void putMorningNotification() {
        // Newspaper-edition, selection and local notifications are gated by their own switch and
        // the master switch only, not by the disaster switch.
        int pushKind = (pushSettings.isNewspaperMorningEnabled() && pushSettings.isPushEnabled()) ? 1 : 0;
        boolean serverKind = notificationSettings.newsPaperMorningEnabled();
        String value = (pushKind != 0 && serverKind) ? "1" : "0";
        params.put("ntc_npm", value);
    }

    private void putNoonNotification() {
        int pushKind = (pushSettings.isNewspaperNoonEnabled() && pushSettings.isPushEnabled()) ? 1 : 0;
        boolean serverKind = notificationSettings.newsPaperNoonEnabled();
        String value = (pushKind != 0 && serverKind) ? "1" : "0";
        params.put("ntc_npn", value);
    }

    private void putEveningNotification() {
        int pushKind = (pushSettings.isNewspaperEveningEnabled() && pushSettings.isPushEnabled()) ? 1 : 0;
        boolean serverKind = notificationSettings.newsPaperEveningEnabled();
        String value = (pushKind != 0 && serverKind) ? "1" : "0";
        params.put("ntc_npe", value);
    }

    private void putSelectionNotification() {
        int pushKind = (pushSettings.isSelectionEnabled() && pushSettings.isPushEnabled()) ? 1 : 0;
        boolean serverKind = notificationSettings.selectionEnabled();
        String value = (pushKind != 0 && serverKind) ? "1" : "0";
        params.put("ntc_slc", value);
    }


    private void putLocalNotification() {
        int pushKind = (pushSettings.isLocalEnabled() && pushSettings.isPushEnabled()) ? 1 : 0;
        // Local notifications are checked against the state of all channels rather than one
        // channel of their own.
        boolean serverKind = notificationSettings.allChannelEnabled();
        String value = (pushKind != 0 && serverKind) ? "1" : "0";
        params.put("ntc_lcl", value);
    }

    private void putOsMic() {
        // Reports the microphone record permission as "1" or "0".
        String value = VoiceSearchWidget.hasRecordPermission() ? "1" : "0";
        params.put("os_mic", value);
    }

    private void putJAlertNotification() {
        int pushKind = (pushSettings.isJAlertEnabled() && pushSettings.isDisasterEnabled() && pushSettings.isPushEnabled()) ? 1 : 0;
        boolean serverKind = notificationSettings.jAlertEnabled();
        String value = (pushKind != 0 && serverKind) ? "1" : "0";
        params.put("ntc_jalt", value);
    }

    private void putUtilDate() {
        // Constant "1"; the same holds for the other three util codes.
        params.put("utl_date", "1");
    }

    private void putUtilSpo() {
        params.put("utl_spo", "1");
    }

    private void putUtilStock() {
        params.put("utl_stck", "1");
    }

    private void putUtilWeather() {
        params.put("utl_wthr", "1");
    }

    private void putFontSize() {
        // Sends the id of the loaded font size setting as the value.
        params.put("fontsize", new FontSizeLoader().load().getId());
    }

    private void putAutoPlay() {
        // Maps the stored auto-play setting 0, 1 and 2 to "on", "wifi" and "off"; a missing
        // preference counts as 0 ("on"), and any other value leaves "autoplay" out of the report.
        switch (preferences.getInt("setting_auto_play", 0)) {
            case 0:
                params.put("autoplay", "on");
                break;
            case 1:
                params.put("autoplay", "wifi");
                break;
            case 2:
                params.put("autoplay", "off");
                break;
        }
    }

    private void putAppType() {
        String type = UnsetConfig.appType;
        // An empty or null app type is left out of the report rather than sent as an empty string.
        if(!TextUtils.isEmpty(type))
            params.put("app_type", type);
    }

    private void putDarkMode() {
        String value = AppContextHolder.isDarkModeEnabled() ? "1" : "0";
        params.put("darkmode", value);
    }

    /**
     * Each call writes its own key, so the order does not change the result; "autoplay" and
     * "app_type" are the only keys that may be left out.
     */
    private void putAll() {
        putWidget41();
        putWidget42();
        putFontSize();
        putListFormat();
        putCommentDisplay();
        putPrefecture1();
        putPrefecture2();
        putWeatherArea();
        putAllNotification();
        putDisasterNotification();
        putEarthquakeNotification();
        putEvacuationNotification();
        putTsunamiNotification();
        putRainNotification();
        putHeavyRainNotification();
        putWeatherNotification();
        putVolcNotification();
        putLandslideNotification();
        putFloodNotification();
        putExtraNotification();
        putMorningNotification();
        putNoonNotification();
        putEveningNotification();
        putSelectionNotification();
        putLocalNotification();
        putOsMic();
        putJAlertNotification();
        putUtilDate();
        putUtilSpo();
        putUtilStock();
        putUtilWeather();
        putAutoPlay();
        putAppType();
        putDarkMode();
    }

    /**
     * Sends only when today's day key differs from the stored one and the device is connected;
     * when offline nothing is armed, and a later call must try again.
     */
    public void sendIfNeeded() {
        // The sent-day key lives in the cache preference file, separate from the settings file the
        // constructor reads.
        final Preferences prefs = new Preferences(context, PreferenceNames.cacheName);
        final int today = TimeUtil.getTodayKey();
        // A missing key reads as 0, which differs from any real day key, so a first run always
        // qualifies.
        int beaconDate = prefs.getInt(PreferenceKeys.getCacheDateStartBeaconKey(), 0);
        if (beaconDate != today) {

            if (Network.isConnected(context)) {

                // If a task is already waiting for the cookie, a repeat call does nothing, which
                // stops a second registration and a double send.
                if (pendingTask == null) {
                    pendingTask = new Runnable() {
                        @Override
                        public void run() {
                            // Checked again when the task runs, because it may run later from the
                            // cookie event, after another reporter has already sent today.
                            if (prefs.getInt(PreferenceKeys.getCacheDateStartBeaconKey(), 0) == today) {
                                pendingTask = null;
                                return;
                            }
                            // The map is filled only now, so settings other than pushSettings
                            // reflect the moment of sending, not the moment of arming.
                            putAll();
                            CustomLogSender.logStart(context, null, params);
                            // Today's key is stored only after logStart is called, which
                            // suppresses further reports until the day key changes.
                            prefs.putInt(PreferenceKeys.getCacheDateStartBeaconKey(), today);
                            if (callback != null) callback.onReportSent();
                            pendingTask = null;
                        }
                    };

                    if (Bcookie.getBcookie(context) != null) {
                        // With a Bcookie present the report is built and sent at once, on the
                        // calling thread.
                        pendingTask.run();
                    } else {
                        // Without a Bcookie the send is deferred until the event bus signals a
                        // cookie update.
                        NewsEventBus.registerObserver(this);
                    }
                }
            }
        }
    }

    @Override
    public void onEvent(String key) {
        // Every other event key is ignored, so the task stays armed until this exact key arrives.
        if ("event_update_ei_cookie".equals(key)) {
            if (pendingTask != null) {
                pendingTask.run();
                // Unregisters after running so that a later cookie event cannot trigger this
                // reporter again.
                NewsEventBus.unregisterObserver(this);
            }
        }
    }

    /**
     * Called only after a report has actually been handed to the log sender, not when the send was
     * skipped for today.
     */
    public interface ReportCallback {
        void onReportSent();
    }
}
