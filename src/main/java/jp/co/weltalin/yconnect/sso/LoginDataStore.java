/*
 * Keeps login-related strings in a private SharedPreferences file: the last logout time, the login
 * promotion dialog display time and a count of app launches without credentials. Each named
 * getter, setter and clear method routes a fixed key through getValue, putValue or remove, and
 * these three can also be called with any key. Every value, including the launch count, is stored
 * as a string, so callers convert it themselves.
 */
package jp.co.weltalin.yconnect.sso;

import android.content.Context;
import android.content.SharedPreferences;

import jp.co.weltalin.yconnect.core.util.YLog;

public class LoginDataStore {

    private static final String TAG = "e";

    private String PREFERENCES_NAME = "YconnectAppLoginData";

    private SharedPreferences preferences;

    private static final String LAST_LOGOUT_TIME = "last_logout_time";
    private static final String NUM_OF_LAUNCHED_APP_WITH_NO_CREDENTIALS = "num_of_launched_app_with_no_credentials";
    private static final String LOGIN_PROMOTION_DIALOG_DISPLAY_TIME = "login_promotion_dialog_display_time";


    public LoginDataStore(Context context) {
        // MODE_PRIVATE limits the file to this app, and instances created with the same name share
        // the same stored values.
        preferences = context.getSharedPreferences(PREFERENCES_NAME,Context.MODE_PRIVATE);
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        // apply writes to disk asynchronously but updates the in-memory values at once, so a
        // following getValue already sees the removal.
        editor.apply();
    }

    public String getValue(String key){
        // Null means the key was never stored or has been removed; the log line is informational
        // only.
        String value = preferences.getString(key, null);
        if ( value == null ) {
            YLog.i(TAG, "Failed to load " + key + ". value is not saved yet.");
        }
        return value;
    }

    public void putValue(String key,String value){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key,value);
        editor.apply();
    }


    public void clearLastLogoutTime() {
        remove(LAST_LOGOUT_TIME);
    }

    public void clearLoginPromotionDialogDisplayTime() {
        remove(LOGIN_PROMOTION_DIALOG_DISPLAY_TIME);
    }

    public void clearNumOfLaunchedAppWithNoCredentials() {
        remove(NUM_OF_LAUNCHED_APP_WITH_NO_CREDENTIALS);
    }

    public String getLastLogoutTime() {
        return getValue(LAST_LOGOUT_TIME);
    }

    public String getLoginPromotionDialogDisplayTime() {
        return getValue(LOGIN_PROMOTION_DIALOG_DISPLAY_TIME);
    }

    /**
     * Returns the count as a string, or null when nothing is saved, so callers must handle null
     * before parsing.
     */
    public String getNumOfLaunchedAppWithNoCredentials() {
        return getValue(NUM_OF_LAUNCHED_APP_WITH_NO_CREDENTIALS);
    }

    public void setLastLogoutTime(String time) {
        putValue(LAST_LOGOUT_TIME,time);
    }

    public void setLoginPromotionDialogDisplayTime(String time) {
        putValue(LOGIN_PROMOTION_DIALOG_DISPLAY_TIME,time);
    }

    public void setNumOfLaunchedAppWithNoCredentials(String time) {
        putValue(NUM_OF_LAUNCHED_APP_WITH_NO_CREDENTIALS,time);
    }

}
