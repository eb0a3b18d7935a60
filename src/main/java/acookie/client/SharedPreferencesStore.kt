/*
 * Persists simple key-value settings through one SharedPreferences file opened by init. Every put
 * and get first checks that init has run. Before that, puts are silently dropped and gets return
 * the given default. The context arguments are not used by these methods.
 */
package acookie.client

import acookie.PreferenceStore
import android.content.Context
import android.content.SharedPreferences

/**
 * データ保存（SharedPreferences）
 */
class SharedPreferencesStore : PreferenceStore {
    private var preferences: SharedPreferences? = null
    /**
     * Only the first call opens a file; later calls with another name or mode are ignored.
     */
    override fun init(context: Context, name: String, mode: Int) {
        if (preferences != null) {
            return
        }
        preferences = context.getSharedPreferences(name, mode)
    }

    override fun putString(context: Context, key: String, value: String?) {
        if (preferences != null) {
            // apply updates memory at once and writes to disk in the background, so a read right
            // after sees the new value.
            preferences!!.edit().putString(key, value).apply()
        }
    }

    override fun putInt(context: Context, key: String, value: Int) {
        if (preferences != null) {
            preferences!!.edit().putInt(key, value).apply()
        }
    }

    override fun putBoolean(context: Context, key: String, value: Boolean) {
        if (preferences != null) {
            preferences!!.edit().putBoolean(key, value).apply()
        }
    }

    override fun putLong(context: Context, key: String, value: Long) {
        if (preferences != null) {
            preferences!!.edit().putLong(key, value).apply()
        }
    }

    override fun getBoolean(context: Context, key: String, defValue: Boolean): Boolean {
        return if (preferences != null) {
            preferences!!.getBoolean(key, defValue)
        } else defValue
    }

    override fun getLong(context: Context, key: String, defValue: Long): Long {
        return if (preferences != null) {
            preferences!!.getLong(key, defValue)
        } else defValue
    }

    override fun getInt(context: Context, key: String, defValue: Int): Int {
        return if (preferences != null) {
            preferences!!.getInt(key, defValue)
        } else defValue
    }

    override fun getString(context: Context, key: String, defValue: String?): String? {
        return if (preferences != null) {
            preferences!!.getString(key, defValue)
        } else defValue
    }
}
