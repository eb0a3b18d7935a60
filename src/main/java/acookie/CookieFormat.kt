package acookie

import org.json.JSONArray
import org.json.JSONException

/**
 * Stored form of the cookies handed to web views: each entry is a Set-Cookie style string
 * ("name=value; Domain=...; Path=..."), and the list is kept as a JSON array of those strings.
 */
object CookieFormat {

    /** The stored list; empty for null, empty or unreadable input. */
    fun splitCookies(stored: String?): MutableList<String> {
        val list = mutableListOf<String>()
        if (stored.isNullOrEmpty()) return list
        try {
            val array = JSONArray(stored)
            for (i in 0 until array.length()) {
                val entry = array.optString(i)
                if (entry.isNotEmpty()) list.add(entry)
            }
        } catch (e: JSONException) {
            DebugLog.log("Failed to read stored cookies.")
        }
        return list
    }

    /** The list in stored form; null when it is empty. */
    fun join(cookies: List<String>): String? =
        if (cookies.isEmpty()) null else JSONArray(cookies).toString()

    /**
     * The cookie's "name" and "value", and its attributes under their lower-case names ("domain",
     * "path", "expires", ...).
     */
    fun parseCookie(cookie: String): Map<String, String> {
        val result = HashMap<String, String>()
        cookie.split(';').forEachIndexed { index, part ->
            val pair = part.trim()
            if (pair.isEmpty()) return@forEachIndexed
            val eq = pair.indexOf('=')
            val key = if (eq < 0) pair else pair.substring(0, eq).trim()
            val value = if (eq < 0) "" else pair.substring(eq + 1).trim()
            if (index == 0) {
                result["name"] = key
                result["value"] = value
            } else {
                result[key.lowercase()] = value
            }
        }
        return result
    }

    /** Index of the entry with the same cookie name as [cookie], or -1. */
    fun indexOfName(cookies: List<String>, cookie: String): Int {
        val name = parseCookie(cookie)["name"] ?: return -1
        return cookies.indexOfFirst { parseCookie(it)["name"] == name }
    }
}
