/*
 * Runs at app start to detect a new install or update by comparing the saved version name with the
 * current one. On a change it saves the new version, derives a state flag from the campaign
 * preferences, and, only for updates, resets login, notifies Category and inserts the "byline"
 * entry into the stored category order. Every change also repairs two list settings and records a
 * first-launch time once. getState serves the saved flag from a per-process cache.
 */
package jp.co.weltalin.android.news.libs.tools;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jp.co.weltalin.android.news.config.FlavorCategoryOrderConfig;
import jp.co.weltalin.android.news.config.CategoryHelper;
import jp.co.weltalin.android.news.config.PreferenceKeys;
import jp.co.weltalin.android.news.config.PreferenceNames;
import jp.co.weltalin.android.news.libs.category.model.Category;
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import jp.co.weltalin.android.news.v2.domain.LoginStatus;

/**
 * アプリ起動時に呼び、保存済みのバージョン名との差から
 * 新規インストール・アップデートを検知する。
 *
 */
public class UpdateChecker {
    /**
     * Read once per process and not reset by onAppVersionChanged, so that method must run before
     * the first getState call for the new flag to be seen.
     */
    private static Boolean cachedState = null;

    /**
     * The presence of a "byline" key marks the migration done, so repeated runs leave the order
     * unchanged.
     */
    private static void migrateBylineOrder(Context c) {
        Preferences prefs = new Preferences(c, PreferenceNames.CATEGORY_ORDER_NAME);
        if (prefs.contains("byline")) {
            // migration is done.
            return;
        }

        Map<String, Integer> tmpCategoryOrder = new HashMap<>();

        int nullOrderCount = 0;
        int maxOrder = 0;
        for(String category: FlavorCategoryOrderConfig.categoryOrder) {
            if ("byline".equals(category)) {
                continue;
            }
            // Missing entries fall back to CategoryOrderLookup; any -1 counts as an unordered
            // category and switches to the append path.
            int value = prefs.getInt(category, CategoryHelper.CategoryOrderLookup.getOrder(category));
            tmpCategoryOrder.put(category, value);
            if (value == -1){
                nullOrderCount += 1;
            }
        }

        // Example: with byline's default rank 3 and others at 0 to 5, entries at 3, 4 and 5 become
        // 4, 5 and 6, and byline takes 3.
        if (nullOrderCount == 0) {
            // Insert byline at its default rank and shift the following categories
            int bylineRank = FlavorCategoryOrderConfig.categoryRanks.get("byline");
            for (Map.Entry<String, Integer> entry: tmpCategoryOrder.entrySet()) {
                if (entry.getValue() >= bylineRank) {
                    prefs.putInt(entry.getKey(), entry.getValue() + 1);
                }
            }

            prefs.putInt("byline", bylineRank);

        } else {
            // Add byline at the end
            for (Integer value: tmpCategoryOrder.values()) {
                maxOrder = (value > maxOrder ? value : maxOrder);
            }

            // Example: if the highest stored order is 7, byline gets 8; if every value is -1 or
            // below zero, maxOrder stays 0 and byline gets 1.
            prefs.putInt("byline", maxOrder + 1);
        }
    }

    private static void ensureDeviceTimestamp(Context c) {
        // Stored in a separate "device" file and written only when absent, so the first recorded
        // launch time is never overwritten.
        Preferences devicePrefs = new Preferences(c, "device");
        if (!devicePrefs.contains(PreferenceKeys.RegistrationKeys.FIRST_LAUNCH_TIME_KEY)) {
            devicePrefs.putLong(PreferenceKeys.RegistrationKeys.FIRST_LAUNCH_TIME_KEY, System.currentTimeMillis());
        }
    }

    private static void ensureDefaultFlags(Context c) {
        Preferences prefs = new Preferences(c, PreferenceNames.getSettingsPrefName());
        // Only an explicit 0 is rewritten to 1; an absent key reads as 1, so nothing is written.
        if (prefs.getInt(PreferenceKeys.getListArticleSettingsKey(), 1) == 0) {
            prefs.putInt(PreferenceKeys.getListArticleSettingsKey(), 1);
        }

        if (prefs.getInt(PreferenceKeys.getListSettingsKey(), 1) == 0) {
            prefs.putInt(PreferenceKeys.getListSettingsKey(), 1);
        }
    }


    /**
     * 新規インストールや更新インストールの判断用
     * 
     * @param c コンテキスト
     * @return 保存された状態
     */
    public static boolean getState(Context c) {
        if (cachedState == null) {
            Preferences presentPrefs = new Preferences(c, PreferenceNames.getPresentPrefName());
            final boolean updated = presentPrefs.getBoolean("key_state", false);
            cachedState = updated;
        }

        return cachedState;
    }

    public static void onAppVersionChanged(Context c) {
        // バージョンが変わったタイミング(新規・アプデいずれも)でバージョン情報を更新する
        Preferences presentPrefs = new Preferences(c, PreferenceNames.getPresentPrefName());
        final String currentAppVersionName = AppUtil.getVersionName();
        final String prevSavedAppVersionName = presentPrefs.getString("key_version", "");
        // On first install the stored version is "", so this branch runs then as well as after any
        // version change.
        if (!prevSavedAppVersionName.equals(currentAppVersionName)) {
            Preferences campaignPrefs = new Preferences(c, PreferenceNames.getCampaignPrefName());
            // The new version is saved before the update steps, so they run once per version
            // change.
            presentPrefs.putString("key_version", currentAppVersionName);
            String firstExecuteKey = PreferenceKeys.getCampaignFirstExecuteKey();
            // The state flag is true when the campaign first-execute key has never been written.
            boolean state = !campaignPrefs.contains(firstExecuteKey);
            presentPrefs.putBoolean("key_state", state);

            if (!"".equals(prevSavedAppVersionName)) { // won't be executed in first install
                new LoginStatus().setZeroTapLoginFlag(false);
                OldYConnect.logout(c);
                Category.Companion.onAppUpdated();
                migrateBylineOrder(c);
            }

            ensureDefaultFlags(c);
            ensureDeviceTimestamp(c);
        }
    }
}
