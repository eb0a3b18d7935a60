/*
 * Wraps Gson so failed serialization returns an empty string and failed parsing returns null
 * instead of throwing.
 */
package jp.co.weltalin.android.news.v2.domain

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import java.lang.reflect.Type

fun toJson(jsonObject: Any): String = try {
    // HTML escaping is disabled, so characters like < stay literal in the output.
    GsonBuilder().disableHtmlEscaping().create().toJson(jsonObject)
} catch (e: Exception) {
    ""
}

fun <T> parse(json: String, typeOfT: Type): T? = try {
    Gson().fromJson<T>(json, typeOfT)
} catch (e: JsonSyntaxException) {
    // Only syntax errors become null; other exceptions from Gson still propagate.
    null
}
