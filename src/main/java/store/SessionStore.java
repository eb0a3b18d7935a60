package store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import idtoken.IdToken;
import token.Token;
import token.TokenInfo;
import util.Logger;

/**
 * The login sessions of this app, in a private SharedPreferences file: the logged-in yids, the
 * current one, and each yid's access token (with expiration and refresh token) and ID token.
 * A yid is in the store only after a completed login saved its tokens.
 */
public final class SessionStore {
    private static final String TAG = "SessionStore";
    private static final String PREFERENCES_NAME = "YJLoginSessionStore";
    private static final String KEY_CURRENT_YID = "current_yid";
    private static final String KEY_YID_LIST = "yid_list";
    private static final String KEY_ACCESS_TOKEN = "access_token_";
    private static final String KEY_ACCESS_TOKEN_EXP = "access_token_exp_";
    private static final String KEY_REFRESH_TOKEN = "refresh_token_";
    private static final String KEY_ID_TOKEN = "id_token_";

    private static SessionStore instance;

    private SharedPreferences preferences;

    private SessionStore() {
    }

    @NonNull
    public static synchronized SessionStore getInstance() {
        if (instance == null) {
            instance = new SessionStore();
        }
        return instance;
    }

    /** Opens the store file. Every other member opens it itself when this was not called yet. */
    public synchronized void initialize(@NonNull Context context) {
        if (preferences == null) {
            preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        }
    }

    private SharedPreferences prefs(@NonNull Context context) {
        initialize(context);
        return preferences;
    }

    @Nullable
    public String getCurrentYid(@NonNull Context context) {
        return prefs(context).getString(KEY_CURRENT_YID, null);
    }

    /** The logged-in yids in login order; empty when nobody is logged in. */
    @NonNull
    public List<String> getYidList(@NonNull Context context) {
        List<String> yids = new ArrayList<>();
        String json = prefs(context).getString(KEY_YID_LIST, null);
        if (json == null) {
            return yids;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                yids.add(array.getString(i));
            }
        } catch (JSONException e) {
            Logger.e(TAG, "yid list is not readable: " + e.getMessage());
        }
        return yids;
    }

    private void putYidList(@NonNull Context context, @NonNull List<String> yids) {
        prefs(context).edit().putString(KEY_YID_LIST, new JSONArray(yids).toString()).apply();
    }

    /** Adds the yid to the logged-in list (once) and makes it the current yid. */
    public synchronized void saveYid(@NonNull Context context, @NonNull String yid) {
        List<String> yids = getYidList(context);
        if (!yids.contains(yid)) {
            yids.add(yid);
            putYidList(context, yids);
        }
        prefs(context).edit().putString(KEY_CURRENT_YID, yid).apply();
    }

    public void saveAccessToken(@NonNull Context context, @NonNull String yid, @NonNull Token token) {
        SharedPreferences.Editor editor = prefs(context).edit()
                .putString(KEY_ACCESS_TOKEN + yid, token.getAccessToken())
                .putLong(KEY_ACCESS_TOKEN_EXP + yid, token.getExpiration());
        if (token.getRefreshToken() != null) {
            editor.putString(KEY_REFRESH_TOKEN + yid, token.getRefreshToken());
        }
        editor.apply();
    }

    /**
     * Stores a renewed access token and expiration; a TokenInfo without a refresh token or ID token
     * keeps the ones already stored.
     */
    public void saveTokenInfo(@NonNull Context context, @NonNull String yid, @NonNull TokenInfo tokenInfo) {
        saveAccessToken(context, yid, tokenInfo);
        if (tokenInfo.getIdToken() != null) {
            saveIdToken(context, yid, tokenInfo.getIdToken());
        }
    }

    public void saveIdToken(@NonNull Context context, @NonNull String yid, @NonNull String idToken) {
        prefs(context).edit().putString(KEY_ID_TOKEN + yid, idToken).apply();
    }

    /** The current yid's tokens, null when nobody is logged in or no access token is stored. */
    @Nullable
    public TokenInfo getTokenInfo(@NonNull Context context) {
        String yid = getCurrentYid(context);
        return yid == null ? null : getTokenInfo(context, yid);
    }

    @Nullable
    public TokenInfo getTokenInfo(@NonNull Context context, @NonNull String yid) {
        SharedPreferences p = prefs(context);
        String accessToken = p.getString(KEY_ACCESS_TOKEN + yid, null);
        if (TextUtils.isEmpty(accessToken)) {
            return null;
        }
        return new TokenInfo(accessToken, p.getLong(KEY_ACCESS_TOKEN_EXP + yid, 0L),
                p.getString(KEY_REFRESH_TOKEN + yid, null), p.getString(KEY_ID_TOKEN + yid, null));
    }

    /** The current yid's access token, null when there is none. */
    @Nullable
    public Token getAccessToken(@NonNull Context context) {
        return getTokenInfo(context);
    }

    /** The current yid's ID token claims, null when none is stored or it is not readable. */
    @Nullable
    public IdToken getIdToken(@NonNull Context context) {
        String yid = getCurrentYid(context);
        if (yid == null) {
            return null;
        }
        String idToken = prefs(context).getString(KEY_ID_TOKEN + yid, null);
        if (TextUtils.isEmpty(idToken)) {
            return null;
        }
        try {
            return new IdToken(idToken);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "stored IdToken is not readable: " + e.getMessage());
            return null;
        }
    }

    /**
     * Removes the yid's tokens and takes it off the list. When it was the current yid, the current
     * yid becomes the last one logged in before it, or none.
     */
    public synchronized void removeAccount(@NonNull Context context, @NonNull String yid) {
        List<String> yids = getYidList(context);
        yids.remove(yid);
        putYidList(context, yids);
        SharedPreferences.Editor editor = prefs(context).edit()
                .remove(KEY_ACCESS_TOKEN + yid)
                .remove(KEY_ACCESS_TOKEN_EXP + yid)
                .remove(KEY_REFRESH_TOKEN + yid)
                .remove(KEY_ID_TOKEN + yid);
        if (yid.equals(getCurrentYid(context))) {
            if (yids.isEmpty()) {
                editor.remove(KEY_CURRENT_YID);
            } else {
                editor.putString(KEY_CURRENT_YID, yids.get(yids.size() - 1));
            }
        }
        editor.apply();
    }

    /** Removes every session. */
    public synchronized void clearAll() {
        if (preferences != null) {
            preferences.edit().clear().apply();
        }
    }
}
