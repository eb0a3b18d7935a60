package jp.co.weltalin.android.news.core.util;

import appcontext.AppContextHolder;
import jp.co.weltalin.android.news.config.PreferenceNames;
import jp.co.weltalin.android.news.libs.tools.Preferences;

/** Whether the user has yet to agree to the terms of use (kept in the settings preferences). */
public final class AgreementState {
    private static final String KEY_AGREED = "terms_agreed";

    private AgreementState() {
    }

    private static Preferences prefs() {
        return new Preferences(AppContextHolder.getContext(), PreferenceNames.getSettingsPrefName());
    }

    public static boolean isAgreementRequired() {
        return !prefs().getBoolean(KEY_AGREED, false);
    }

    public static void setAgreed() {
        prefs().putBoolean(KEY_AGREED, true);
    }
}
