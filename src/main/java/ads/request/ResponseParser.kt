/*
 * Parses an ad server JSON body into AdResponseData. Each key is read through helpers that log
 * type errors and substitute null or -1. Only a blank input returns null. Malformed JSON makes the
 * JSONObject constructor throw JSONException, which reaches the caller. Impression URLs come from
 * the mimps array, and a blank latency URL becomes null.
 */
package ads.request

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import melbevia.util.AdLog

internal class ResponseParser {
    fun parse(jsonString: String): AdResponseData? {
        if (jsonString.isBlank())
            return null

        val json = JSONObject(jsonString)
        
        val adUnitId = optString(json, "adunit_id")
        val adType = optString(json, "adtype")
        val responseCode = optInt(json, "response_code")
        val message = optString(json, "message")
        val requestId = optString(json, "request_id")
        // getString coerces values that are not strings, so an ads array or object arrives in
        // adJsonString as its JSON text.
        val adsJsonString = optString(json, "ads")
        val adNum = optInt(json, "ad_num")
        val status = optString(json, "status")
        val omsdkJs = optString(json, "omsdk_js")

        var mimpsArray: JSONArray? = null
        try {
            if (!json.isNull("mimps")) {
                // A mimps value that is not an array throws here. The warning is logged and the
                // impression list stays empty.
                mimpsArray = json.getJSONArray("mimps")
            }
        } catch (jsonException: JSONException) {
            AdLog.warn("Failed to parse response : " + "mimps")
            AdLog.warn(jsonException.toString())
        }

        val impressionUrls = mutableListOf<String>()
        if (mimpsArray != null && mimpsArray.length() > 0) {
            for (i in 0 until mimpsArray.length()) {
                var impressionUrl: String? = null
                try {
                    // An element that throws is skipped, so the list can be shorter than the
                    // array. Order and duplicates are kept.
                    impressionUrl = mimpsArray.getString(i)
                } catch (jsonException: JSONException) {
                    AdLog.warn("Failed to parse response mimps[$i]")
                    AdLog.warn(jsonException.toString())
                }

                if (impressionUrl != null) {
                    impressionUrls.add(impressionUrl)
                }
            }
        }

        var latencyLogUrl = optString(json, "latency_log_url")
        // An empty or whitespace-only latency_log_url counts as absent, so "" becomes null.
        if (latencyLogUrl.isNullOrBlank()) {
            latencyLogUrl = null
        }

        return AdResponseData(
            adUnitId,
            adType,
            responseCode,
            message,
            adsJsonString,
            adNum,
            status,
            requestId,
            omsdkJs,
            impressionUrls,
            latencyLogUrl
        )
    }

    /**
     * Safely get value as int
     *
     * @param jsonObject JSON data
     * @param key        key for int value
     * @return value if exists, otherwise -1
     */
    fun optInt(jsonObject: JSONObject, key: String): Int {
        // -1 is returned for a missing key, for an explicit JSON null, or when getInt cannot read
        // the value as an int.
        var value: Int = -1
        try {
            if (!jsonObject.isNull(key)) {
                value = jsonObject.getInt(key)
            }
        } catch (jsonException: JSONException) {
            AdLog.warn("Failed to parse response : $key")
            AdLog.warn(jsonException.toString())
        }

        return value
    }

    /**
     * Safely get value as String
     *
     * @param jsonObject JSON data
     * @param key        key for String value
     * @return value if exists, otherwise null
     */
    fun optString(jsonObject: JSONObject, key: String): String? {
        // Null covers a missing key, a JSON null and a failed read alike, so callers cannot tell
        // them apart.
        var value: String? = null
        try {
            if (!jsonObject.isNull(key)) {
                value = jsonObject.getString(key)
            }
        } catch (jsonException: JSONException) {
            AdLog.warn("Failed to parse response : $key")
            AdLog.warn(jsonException.toString())
        }

        return value
    }
}
