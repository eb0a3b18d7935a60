/*
 * Maps the user's push-notification choices between the "push" preference store, the
 * PushSettingsData model and the JSON string sent at device registration.
 * createSettingsFromPreferences (also reached through load) and saveSettings read and write the
 * per-category flags and levels, while loadReceptionSettings and saveReceptionSettings do the same
 * for the dialog, LED, vibration and sound flags. toJsonString wraps the data in a PushSettings
 * instance so that isPushTypeEnabled and isNewspaperPushEnabled can turn each category into a 0/1
 * or level value. In those checks the master push flag gates every category, and the disaster flag
 * also gates the disaster categories. All reads and writes go through one Preferences file named
 * "push", so readers and writers must agree on the same key strings.
 */
package jp.co.weltalin.android.news.libs.settings.model;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import jp.co.weltalin.android.news.config.GCMConfig;
import jp.co.weltalin.android.news.config.PreferenceKeys;
import jp.co.weltalin.android.news.libs.settings.data.AreaSettingData;
import jp.co.weltalin.android.news.libs.settings.data.PushSettingsData;
import jp.co.weltalin.android.news.libs.settings.data.ReceptionSettingsData;
import jp.co.weltalin.android.news.libs.tools.NewsLog;
import jp.co.weltalin.android.news.libs.tools.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class PushSettings {
    /**
     * Model that every instance check reads; the constructor keeps the given object itself, so
     * changes made to it later show up in later checks.
     */
    private final PushSettingsData settingsData;

    public PushSettings(PushSettingsData settingsData) {
        this.settingsData = settingsData;
    }

    /**
     * 指定した新聞紙面配信設定の面が有効か
     * @param type 新聞の種別
     * @return 有効かどうか
     */
    private boolean isNewspaperPushEnabled(String type) {
        // The master switch overrides the per-edition flags: with push off, every edition reports
        // false even if its own flag is on.
        if (!settingsData.isPushEnabled()) {
            return false;
        }
        switch (type) {
            case "newspaper_morning":
                return settingsData.isNewspaperMorningEnabled();
            case "newspaper_noon":
                return settingsData.isNewspaperNoonEnabled();
            case "newspaper_evening":
                return settingsData.isNewspaperEveningEnabled();
            // Any string other than the three edition keys, including the umbrella "newspaper", is
            // treated as disabled rather than rejected.
            default:
                return false;
        }
    }

    /**
     * preferencesからPushの設定しているデータにオブジェクトに必要な値を格納
     * @return Push通知設定データ
     */
    @Deprecated
    public static PushSettingsData createSettingsFromPreferences(Context context, boolean isDefault) {
        // Builds a fresh model on each call; missing keys fall back to the defaults below, so with
        // nothing stored every boolean category is on and every level is 1.
        PushSettingsData settings = new PushSettingsData();
        Preferences pref = new Preferences(context, "push");

        settings.setPushEnabled(pref.getBoolean("push_enabled", true));
        settings.setExtraEnabled(pref.getBoolean("extra_enabled", true));

        // The first news prefecture decides whether the area-bound categories can be on at all; a
        // null result here forces them off.
        AreaSettingData newsPrefecture1 = AreaSettings.getSetting(context, AreaSettings.Area.NEWS_PREFECTURE1);

        boolean hasPrefecture1 = (newsPrefecture1 != null);

        settings.setDisasterEnabled(pref.getBoolean("disaster_enabled", true));
        settings.setEmg1Enabled(pref.getBoolean("emg1_enabled", true));
        settings.setEmg2Enabled(pref.getBoolean("emg2_enabled", true));
        // Rain, heavy-rain risk, warnings, evacuation, landslide and flood are forced false when
        // prefecture 1 is null, whatever is stored; e.g. a stored rain_enabled of true still loads
        // as false without that area, while the volcano, emergency and J-Alert flags do not depend
        // on it.
        settings.setRainEnabled(hasPrefecture1 && pref.getBoolean("rain_enabled", true));
        settings.setHeavyRainRiskEnabled(hasPrefecture1 && pref.getBoolean("heavy_rain_risk_enabled", true));
        settings.setWarnEnabled(hasPrefecture1 && pref.getBoolean("warn_enabled", true));
        settings.setVolcEnabled(pref.getBoolean("volc_enabled", true));
        settings.setEvacEnabled(hasPrefecture1 && pref.getBoolean("evac_enabled", true));
        settings.setLandslideEnabled(hasPrefecture1 && pref.getBoolean("landslide_enabled", true));
        settings.setFloodEnabled(hasPrefecture1 && pref.getBoolean("flood_enabled", true));
        settings.setJAlertEnabled(pref.getBoolean("jalert_enabled", true));

        settings.setExtraLevel(pref.getInt("extra_level", 1));
        settings.setEmg1Level(pref.getInt("emg1_level", 1));
        settings.setRainLevel(pref.getInt("rain_level", 1));

        // Areas come from AreaSettings rather than from the "push" file, and saveSettings does not
        // write them back.
        settings.setDisasterArea(AreaSettings.getSetting(context, AreaSettings.Area.WEATHER_AND_ROUTE));
        settings.setPrefecture1Area(newsPrefecture1);
        settings.setPrefecture2Area(AreaSettings.getSetting(context, AreaSettings.Area.NEWS_PREFECTURE2));

        settings.setNewspaperMorningEnabled(pref.getBoolean("newspaper_morning", true));
        settings.setNewspaperNoonEnabled(pref.getBoolean("newspaper_noon", true));
        settings.setNewspaperEveningEnabled(pref.getBoolean("newspaper_evening", true));

        settings.setSelectionEnabled(pref.getBoolean("selection_enabled", true));
        settings.setLocalEnabled(pref.getBoolean("local_enabled", true));

        return settings;
    }

    /**
     * Reads the reception flags, each defaulting to true when its key is absent.
     */
    public static ReceptionSettingsData loadReceptionSettings(final Context context) {
        final ReceptionSettingsData settings = new ReceptionSettingsData();
        final Preferences pref = new Preferences(context, "push");

        settings.setPushDialogEnabled(pref.getBoolean(PreferenceKeys.PUSH_DIALOG_ENABLED_KEY, true));

        // From API 26 the stored LED, vibration and sound values are ignored and reported as on,
        // although saveReceptionSettings still writes them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26以降は常に有効
            settings.setLightsEnabled(true);
            settings.setVibrationEnabled(true);
            settings.setSoundEnabled(true);
        } else {
            settings.setLightsEnabled(pref.getBoolean(PreferenceKeys.PUSH_LED_KEY, true));
            settings.setVibrationEnabled(pref.getBoolean(PreferenceKeys.PUSH_VIBRATION_KEY, true));
            settings.setSoundEnabled(pref.getBoolean(PreferenceKeys.PUSH_SOUND_KEY, true));
        }

        return settings;
    }

    /**
     * 保存済みのPush通知設定を読み込む. The settings belong to the device, so the login state
     * does not change what is read.
     * @param context コンテキスト
     * @param loggedIn ログイン中かどうか
     * @return Push通知設定データ
     */
    public static PushSettingsData load(final Context context, final boolean loggedIn) {
        // Delegates with isDefault false; loggedIn is not passed on, so logged-in and logged-out
        // callers get the same data.
        return createSettingsFromPreferences(context, false);
    }

    /**
     * デバイス登録で送る設定文字列 (JSON). The yid_* subscriptions and the news prefecture are
     * sent only for a logged-in user.
     * @param settings Push通知設定データ
     * @param loggedIn ログイン中かどうか
     * @return JSON文字列。生成に失敗した場合はnull
     */
    public static String getSettingsString(@NonNull final PushSettingsData settings, final boolean loggedIn) {
        // loggedIn becomes toJsonString's isInitial flag, so when it is false the yid_all and
        // yid_theme fields are still present but 0, and pref2_jis is "00000".
        return toJsonString(settings, loggedIn);
    }

    @Deprecated
    public static void saveSettings(final Context context, final PushSettingsData settings) {
        // Writes to the same file and keys that createSettingsFromPreferences reads; areas are not
        // stored here.
        final Preferences pref = new Preferences(context, "push");

        // 通知全体
        pref.putBoolean("push_enabled", settings.isPushEnabled());

        // プッシュ通知
        pref.putBoolean("extra_enabled", settings.isExtraEnabled());
        pref.putInt("extra_level", settings.getExtraLevel());

        // 新聞
        pref.putBoolean("newspaper_morning", settings.isNewspaperMorningEnabled());
        pref.putBoolean("newspaper_noon", settings.isNewspaperNoonEnabled());
        pref.putBoolean("newspaper_evening", settings.isNewspaperEveningEnabled());

        // トピック通知
        pref.putBoolean("selection_enabled", settings.isSelectionEnabled());
        pref.putBoolean("local_enabled", settings.isLocalEnabled());

        // 災害情報
        pref.putBoolean("disaster_enabled", settings.isDisasterEnabled());
        pref.putBoolean("emg1_enabled", settings.isEmg1Enabled());
        pref.putBoolean("emg2_enabled", settings.isEmg2Enabled());
        pref.putBoolean("volc_enabled", settings.isVolcEnabled());
        pref.putInt("emg1_level", settings.getEmg1Level());
        pref.putBoolean("jalert_enabled", settings.isJAlertEnabled());

        // Stops before the area-bound categories when the disaster area is null, has a null code
        // or has the code "00000", leaving whatever was stored for them earlier untouched;
        // toJsonString sends "00000" for the same missing-area case.
        if (settings.getDisasterArea() == null
                || settings.getDisasterArea().getCode() == null
                || "00000".equals(settings.getDisasterArea().getCode())) {
            // 以下、地域指定が有効な場合のみ
            return;
        }
        pref.putBoolean("rain_enabled", settings.isRainEnabled());
        pref.putInt("rain_level", settings.getRainLevel());
        pref.putBoolean("heavy_rain_risk_enabled", settings.isHeavyRainRiskEnabled());
        pref.putBoolean("warn_enabled", settings.isWarnEnabled());
        pref.putBoolean("evac_enabled", settings.isEvacEnabled());
        pref.putBoolean("landslide_enabled", settings.isLandslideEnabled());
        pref.putBoolean("flood_enabled", settings.isFloodEnabled());
    }

    /**
     * Writes all four reception flags on every API level, including the three that
     * loadReceptionSettings ignores from API 26.
     */
    public static void saveReceptionSettings(final Context context, final ReceptionSettingsData settings) {
        final Preferences pref = new Preferences(context, "push");

        pref.putBoolean(PreferenceKeys.PUSH_DIALOG_ENABLED_KEY, settings.isPushDialogEnabled());
        pref.putBoolean(PreferenceKeys.PUSH_LED_KEY, settings.isLightsEnabled());
        pref.putBoolean(PreferenceKeys.PUSH_VIBRATION_KEY, settings.isVibrationEnabled());
        pref.putBoolean(PreferenceKeys.PUSH_SOUND_KEY, settings.isSoundEnabled());
    }

    /**
     * Push通知設定をリクエスト用のJSON文字列にする
     * @param settings Push通知設定データ
     * @param isInitial trueのときyid_all/yid_theme/pref2_jisを設定値から作る
     * @return JSON文字列。生成に失敗した場合はnull
     */
    public static String toJsonString(@NonNull final PushSettingsData settings, final boolean isInitial) {
        final PushSettings pushSettings = new PushSettings(settings);
        final AreaSettingData disasterArea = settings.getDisasterArea();

        // Push通知オブジェクトのJSONストリング作成
        final JSONObject object = new JSONObject();
        final boolean pushEnabled = settings.isPushEnabled();
        // Level-type categories send the stored level when enabled and 0 otherwise; e.g. extra on
        // with level 2 gives "extra": 2, while extra off gives 0. Because isPushTypeEnabled
        // returns false whenever the master switch is off, every computed field below except
        // selection_live is then 0.
        final int extra = pushSettings.isPushTypeEnabled("extra")
                ? settings.getExtraLevel()
                : 0;   // プッシュ通知(レベル)
        final int newspaperMorning = pushSettings.isNewspaperPushEnabled("newspaper_morning") ? 1 : 0; // 新聞(朝刊)
        final int newspaperNoon = pushSettings.isNewspaperPushEnabled("newspaper_noon") ? 1 : 0;       // 新聞(昼刊)
        final int newspaperEvening = pushSettings.isNewspaperPushEnabled("newspaper_evening") ? 1 : 0; // 新聞(夕刊)
        final int selection = pushSettings.isPushTypeEnabled("selection")
                ? 1
                : 0;   // トピック速報
        // Sent as 1 regardless of any setting, matching isPushTypeEnabled's treatment of
        // selection_live.
        final int selectionLive = 1;   // 常に1
        final int emg1 = pushSettings.isPushTypeEnabled("emg1")
                ? settings.getEmg1Level()
                : 0;   // 災害(レベル詳細)
        // Disaster categories go through isPushTypeEnabled, so each is 0 unless both the master
        // switch and the disaster switch are on.
        final int emgEvt = pushSettings.isPushTypeEnabled("emg2")
                ? 1
                : 0;     // 災害(イベント詳細)
        final int rain = pushSettings.isPushTypeEnabled("rain")
                ? settings.getRainLevel()
                : 0;   // 災害(雨)
        final int heavyRainRisk = pushSettings.isPushTypeEnabled("hrrsk")
                ? 1
                : 0;    // 災害(大雨危険度)
        final int warn = pushSettings.isPushTypeEnabled("warn")
                ? 1
                : 0;  // 災害(注意報・警報)
        final int volc = pushSettings.isPushTypeEnabled("volc") ? 1 : 0;     // 災害(火山)
        final int evac = pushSettings.isPushTypeEnabled("evac") ? 1 : 0;     // 災害(避難)
        final int landslide = pushSettings.isPushTypeEnabled("dosha")
                ? 1
                : 0;   // 災害(土砂)
        final int flood = pushSettings.isPushTypeEnabled("flood") ? 1 : 0;    // 災害(洪水)
        final int jAlert = pushSettings.isPushTypeEnabled("jalt")
                ? 1
                : 0;      // 災害(JAlert)
        // yid_all is 1 only for an initial (logged-in) request with push on.
        final int all = isInitial && pushEnabled ? 1 : 0;   // サービスすべて

        try {
            // yid_theme needs the extra value to be exactly 1: with push on, extra on and level 1
            // it is 1, but level 2 makes extra 2 and theme 0.
            final int theme = isInitial && pushEnabled && extra == 1 ? 1 : 0;  // テーマ
            // プッシュ設定
            object.put("extra", extra);
            object.put("newspaper_morning", newspaperMorning);
            object.put("newspaper_noon", newspaperNoon);
            object.put("newspaper_evening", newspaperEvening);
            object.put("selection", selection);
            object.put("selection_live", selectionLive);
            object.put("disaster_emg1", emg1);
            object.put("disaster_emg2", emgEvt);
            object.put("disaster_rain", rain);
            object.put("disaster_hrrsk", heavyRainRisk);
            object.put("disaster_warn", warn);
            object.put("disaster_volc", volc);
            object.put("disaster_evac", evac);
            object.put("disaster_dosha", landslide);
            object.put("disaster_flood", flood);
            object.put("disaster_jalt", jAlert);
            object.put("yid_all", all);
            object.put("yid_theme", theme);
            // A null area or an empty code is sent as "00000"; pref_jis below is filled the same
            // way from prefecture 1, whatever isInitial is.
            final String disasterCode = disasterArea != null && !TextUtils.isEmpty(disasterArea.getCode())
                    ? disasterArea.getCode()
                    : "00000";
            object.put("disaster_jis", disasterCode);
            final AreaSettingData weatherPref = settings.getPrefecture1Area();
            final String weatherPrefCode = weatherPref != null && !TextUtils.isEmpty(weatherPref.getCode())
                    ? weatherPref.getCode()
                    : "00000";
            object.put("pref_jis", weatherPrefCode);
            final AreaSettingData newsPref = settings.getPrefecture2Area();
            // Unlike the other areas, prefecture 2 is sent only when isInitial is true; otherwise
            // "00000" goes out even if an area is set.
            final String newsPrefCode = (isInitial && newsPref != null && !TextUtils.isEmpty(newsPref.getCode()))
                    ? newsPref.getCode()
                    : "00000";
            object.put("pref2_jis", newsPrefCode);
        } catch (JSONException e) {
            NewsLog.logException(e);
            // Any JSONException discards the partly built object and yields null, which callers of
            // this method and of getSettingsString must handle.
            return null;
        }

        return object.toString();
    }

    /**
     * 指定した種類が有効か
     * @param type 通知種別
     * @return 有効かどうか
     */
    public boolean isPushTypeEnabled(final String type) {
        // Types outside GCMConfig.allTypes are logged and reported as disabled before any other
        // check, so even "force" must be listed there to pass.
        if (!GCMConfig.allTypes.contains(type)) {
            NewsLog.logInfo(getClass().getSimpleName(), "This type " + type + " is invalid.");
            return false;
        }

        // "force" skips the master switch; every other accepted type is false while push is off.
        if ("force".equals(type)) {
            // 強制的なプッシュは設定に依らず true
            return true;
        }

        if (!settingsData.isPushEnabled() || TextUtils.isEmpty(type)) {
            return false;
        }

        switch (type) {
            // "newspaper" is the umbrella type: with only the evening edition on it still returns
            // true.
            case "newspaper":
                // 朝刊・昼刊・夕刊のどれかがオンならtrueにする
                return settingsData.isNewspaperMorningEnabled() ||
                       settingsData.isNewspaperNoonEnabled() ||
                       settingsData.isNewspaperEveningEnabled();
            case "extra":
            case "generic":
                return settingsData.isExtraEnabled();
            case "selection_live":
                // 設定に依らず常に有効
                return true;
            case "selection":
                return settingsData.isSelectionEnabled();
            default:
                // Every remaining type is treated as a disaster category and is off while the
                // disaster switch is off; a name that passed the allTypes check but matches no
                // case below ends as false.
                if (!settingsData.isDisasterEnabled()) {
                    return false;
                }
                switch (type) {
                    case "emg1":
                        return settingsData.isEmg1Enabled();
                    case "emg2":
                        return settingsData.isEmg2Enabled();
                    case "rain":
                        return settingsData.isRainEnabled();
                    case "hrrsk":
                        return settingsData.isHeavyRainRiskEnabled();
                    case "warn":
                        return settingsData.isWarnEnabled();
                    case "volc":
                        return settingsData.isVolcEnabled();
                    case "evac":
                        return settingsData.isEvacEnabled();
                    case "dosha":
                        return settingsData.isLandslideEnabled();
                    case "flood":
                        return settingsData.isFloodEnabled();
                    case "jalt":
                        return settingsData.isJAlertEnabled();
                    default:
                        return false;
                }
        }
    }

    /**
     * Source-only list of the three edition strings that isNewspaperPushEnabled's switch
     * recognises.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({"newspaper_morning",
            "newspaper_noon",
            "newspaper_evening"})
    private @interface NEWSPAPER_TYPE { }
}
