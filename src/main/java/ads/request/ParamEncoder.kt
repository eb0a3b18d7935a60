package ads.request

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import melbevia.util.AdLog

/**
 * Encode url param for AagRequest
 */
internal class ParamEncoder {

    /**
     * Encode params in Utf-8.
     */
    fun encodeParam(param: String?): String? {
        var encodedParam: String? = null
        try
        {
            // Turns form encoding into percent encoding. "a b*~" first becomes "a+b*%7E", then
            // "a%20b%2A~". A literal "+" is already "%2B", so only spaces change.
            encodedParam =
                URLEncoder.encode(param, "UTF-8")
                    .replace("+", "%20")
                    .replace("*", "%2A")
                    .replace("%7E", "~")
        }
        catch (e: UnsupportedEncodingException)
        {
            AdLog.error("Failed to encode params in UTF-8 : $param")
        }

        return encodedParam
    }

    /**
     * Encode the value in Utf-8, and return "key=value"
     */
    fun formatParam(key: String?, value: String?): String? {
        // Only the value is encoded and the key goes in verbatim. Null is returned when encoding
        // fails.
        val encodedValue = encodeParam(value) ?: return null

        return "$key=$encodedValue"
    }

    /**
     * If possible, append a parameter [argument] to [builder].
     */
    fun appendParam(builder: StringBuilder, argument: String?): StringBuilder {
        // A null argument leaves builder unchanged. The same builder is returned either way, for
        // chaining.
        if (argument == null) {
            AdLog.warn("Failed to add parameter")
            return builder
        } else {
            builder.append(argument)
            return builder
        }
    }
}
