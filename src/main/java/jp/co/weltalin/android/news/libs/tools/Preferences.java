/*
 * Wraps one SharedPreferences file, opened by name in private mode, with typed getters that fall
 * back to a caller default and setters that each write through a synchronous commit. String maps
 * and string pairs are stored as Gson JSON text under a single key and parsed back on read. Each
 * put or remove opens its own editor, so several calls are separate writes rather than one batch.
 */
package jp.co.weltalin.android.news.libs.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Set;

/**
 * Preferencesにアクセスするためのクラス
 * 
 *
 */
public class Preferences {
    /**
     * Set once in the constructor; every accessor goes through this handle, so one instance always
     * reads and writes the same named file.
     */
    private SharedPreferences prefs = null;
    
    public Preferences(Context context, String prefsName) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public HashMap<String, String> getStringMap(String key, HashMap<String, String> defaultValue) {
        // A missing key reads as "{}", which parses to an empty map, so the default is returned
        // only when stored text fails to parse, not when the key is absent.
        String map = prefs.getString(key, "{}");

        HashMap<String, String> result;
        try {
            result =  new Gson().fromJson(map, new TypeToken<HashMap<String, String>>(){}.getType());
        } catch (JsonSyntaxException e) {
            result = defaultValue;
        }
        return result;
    }

    public Pair<String, String> getStringPair(String key, Pair<String, String> defaultValue) {
        // A missing key reads as "", which Gson parses to null; the null check on return turns
        // that into defaultValue.
        String pair = prefs.getString(key, "");

        Pair<String, String> result;
        try {
            // Parse failure also yields defaultValue, so callers get the default for missing,
            // empty and malformed entries alike.
            result =  new Gson().fromJson(pair, new TypeToken<Pair<String, String>>(){}.getType());
        } catch (JsonSyntaxException e) {
            result = defaultValue;
        }

        return result != null ? result : defaultValue;
    }

    @SuppressLint("CommitPrefEdits")
    public void putStringMap(String key, HashMap<String, String> map) {
        String json = new Gson().toJson(map);
        // commit() writes synchronously and blocks the calling thread until the file is written;
        // the returned success flag is ignored.
        prefs.edit().putString(key, json).commit();
    }

    public void putStringPair(String key, Pair<String, String> pair) {
        String json = new Gson().toJson(pair);
        prefs.edit().putString(key, json).commit();
    }

    @SuppressLint("ApplySharedPref")
    public void clear() {
        // Removes every key in this named file only, not in other preference files.
        prefs.edit().clear().commit();
    }

    public int getInt(String key, int defValue) {
        return this.prefs.getInt(key, defValue);    
    }
    public long getLong(String key, long defValue) {
        return this.prefs.getLong(key, defValue);    
    }
    public String getString(String key, String defValue) {
        return this.prefs.getString(key, defValue);          
    }
    public boolean getBoolean(String key, boolean defValue) {
        return this.prefs.getBoolean(key, defValue);
    }

    public Set<String> getStringSet(String key, Set<String> defValue) {
        return this.prefs.getStringSet(key, defValue);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    @SuppressLint("ApplySharedPref")
    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }

    @SuppressLint("ApplySharedPref")
    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }
    @SuppressLint("ApplySharedPref")
    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }
    @SuppressLint("ApplySharedPref")
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }
    @SuppressLint("ApplySharedPref")
    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    @SuppressLint("ApplySharedPref")
    public void putStringSet(String key, Set<String> value) {
        prefs.edit().putStringSet(key, value).commit();        
    }

    // Callers also read through get, the same as getString.
    public String get(String key, String defValue) {
        return getString(key, defValue);
    }
}
