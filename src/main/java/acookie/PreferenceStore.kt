/*
 * Declares typed key-value storage for the cookie library; every read and write takes a context
 * besides the key, and each read also takes the value to give back in place of a stored one.
 */
package acookie

import android.content.Context

/** Key-value storage of the cookie library; [init] opens the named store. */
interface PreferenceStore {
    /**
     * The store's name and mode are given here, once, rather than with each read or write.
     */
    fun init(context: Context, name: String, mode: Int)
    fun putString(context: Context, key: String, value: String?)
    fun putInt(context: Context, key: String, value: Int)
    fun putBoolean(context: Context, key: String, value: Boolean)
    fun putLong(context: Context, key: String, value: Long)
    fun getBoolean(context: Context, key: String, defValue: Boolean): Boolean
    fun getLong(context: Context, key: String, defValue: Long): Long
    fun getInt(context: Context, key: String, defValue: Int): Int
    fun getString(context: Context, key: String, defValue: String?): String?
}
