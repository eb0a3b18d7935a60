/*
 * Builds and rewrites ad request URLs. buildRequestParams produces a map from macro names to
 * values, and replaceParameters substitutes those values into `{key}` placeholders. Each append
 * helper substitutes a single macro with a value computed at call time. removeMacros strips any
 * placeholders that are left, so it belongs after substitution. appendNonce adds a query parameter
 * instead of filling a macro. The random value is generated anew on every call, so
 * buildRequestParams and appendRandom give different numbers.
 */
package jp.co.weltalin.gyao.foundation.ad

import android.net.Uri
import android.os.Build
import androidx.annotation.VisibleForTesting
import java.util.Random
import jp.co.weltalin.gyao.foundation.player.model.Device
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import ads.vmap.StringUtils

object AdUrlBuilder {

    @JvmStatic
    fun appendNonce(url: String, nonce: String): String {
        // Uri.Builder's appendQueryParameter adds the parameter alongside any existing query, so a
        // `paln` already in the URL is kept, not overwritten.
        return Uri.parse(url)
            .buildUpon()
            .appendQueryParameter("paln", nonce)
            .build()
            .toString()
    }

    @JvmStatic
    fun buildRequestParams(
        videoId: String,
        advertisingId: String,
        isOptOut: Boolean,
        device: Device,
        uuid: String,
        siteId: String,
        pageUrl: String,
        webUrl: String?
    ): Map<String, String> {
        // When isOptOut is true, uuid and uuid2 each get a constant and is_lat becomes "1";
        // otherwise both carry advertisingId and is_lat is "0". reference2 is empty for a null or
        // empty webUrl and URL-encoded otherwise.
        return mapOf(
            "random" to generateRandomValue(),
            "uuid" to getUuidValue(advertisingId, isOptOut),
            "uuid2" to if (isOptOut) {
                UUID_OPTOUT
            } else {
                advertisingId
            },
            "siteid" to siteId,
            "pageurl" to pageUrl,
            "vid" to videoId,
            "vr_uid" to uuid,
            "ua" to "003",
            "ua2" to when (device) {
                // Any device other than these two TV values falls back to "0003".
                Device.TV_ANDROID -> "0009"
                Device.TV_FIRE -> "0010"
                else -> "0003"
            },
            "reference" to "application",
            "reference2" to if (webUrl.isNullOrEmpty()) "" else StringUtils.urlEncode(webUrl),
            "device_type" to "android",
            "vrtag_type" to "appl",
            "device" to "app_android",
            "is_lat" to getIsLatValue(isOptOut),
            "idtype" to "adid",
            "idtype2" to getAdIdType(Build.MANUFACTURER)
        )
    }

    // Replaces each {key} macro (case-insensitive) with its value.
    @JvmStatic
    fun replaceParameters(url: String, parameters: Map<String, String>): String {
        var retUrl = url
        // Each entry is applied to the result of the previous one, so `a={VID}&b={vid}` with vid
        // mapped to "x" gives `a=x&b=x`.
        parameters.forEach { (key, value) ->
            retUrl = retUrl.replace("(?i)\\{$key\\}".toRegex(), value)
        }
        return retUrl
    }

    @JvmStatic
    fun replaceParametersInUrls(urlList: List<String>, parameters: Map<String, String>): List<String> {
        return urlList.map { url ->
            replaceParameters(url, parameters)
        }
    }

    @JvmStatic
    fun removeMacros(url: String): String {
        // The match is non-greedy, so `{a}x{b}` loses both macros and leaves "x" instead of
        // removing everything from the first brace to the last.
        return url.replace("\\{.*?\\}".toRegex(), "")
    }

    @JvmStatic
    fun appendAccessTime(url: String): String {
        // The value is the current local time as 14 digits in yyyyMMddHHmmss order.
        return replaceParameters(url, mapOf("access_time" to DATE_FORMAT.format(LocalDateTime.now())))
    }

    @JvmStatic
    fun appendRandom(url: String): String {
        return replaceParameters(url, mapOf("random" to generateRandomValue()))
    }

    @JvmStatic
    fun appendIdType(url: String): String {
        return replaceParameters(url, mapOf("idtype2" to getAdIdType(Build.MANUFACTURER)))
    }

    @JvmStatic
    fun appendIsLat(url: String, isOptOut: Boolean): String {
        return replaceParameters(url, mapOf("is_lat" to getIsLatValue(isOptOut)))
    }

    @JvmStatic
    fun appendUuid(url: String, advertisingId: String, isOptOut: Boolean): String {
        return replaceParameters(url, mapOf("uuid" to getUuidValue(advertisingId, isOptOut)))
    }

    private fun generateRandomValue(): String {
        // Gives a value from 0 to 999999999 without zero padding, so its length varies.
        return Random().nextInt(1000000000).toString()
    }

    private fun getUuidValue(advertisingId: String, isOptOut: Boolean): String {
        return if (isOptOut) {
            UUID_INVALID
        } else {
            advertisingId
        }
    }

    /**
     * Callers pass their opt-out flag here, so opting out reports "1".
     */
    private fun getIsLatValue(isLat: Boolean): String {
        return if (isLat) {
            IS_LAT_ENABLED
        } else {
            IS_LAT_DISABLED
        }
    }

    @VisibleForTesting
    @JvmStatic
    fun getAdIdType(manufacturer: String): String {
        // The comparison is exact and case-sensitive against Build.MANUFACTURER; any other maker
        // gets "adid".
        return if (AMAZON == manufacturer) {
            IDTYPE_AFAI
        } else {
            IDTYPE_ADID
        }
    }

    private val DATE_FORMAT = DateTimeFormatter.ofPattern("yyyyMMddHHmmss")
    private const val UUID_INVALID = "optout"
    private const val UUID_OPTOUT = "00000000-0000-0000-0000-000000000000"
    private const val IDTYPE_ADID = "adid"
    private const val IDTYPE_AFAI = "afai"
    private const val IS_LAT_DISABLED = "0"
    private const val IS_LAT_ENABLED = "1"
    private const val AMAZON = "Amazon"
}
