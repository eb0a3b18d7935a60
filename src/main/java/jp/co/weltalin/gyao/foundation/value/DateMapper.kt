/*
 * Moshi adapter that reads an offset date-time string from JSON into a LocalDateTime. It returns
 * null instead of failing when the value is null or does not match the pattern.
 */
package jp.co.weltalin.gyao.foundation.value

import com.squareup.moshi.FromJson
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeParseException

class DateMapper {

    companion object {

        /**
         * The offset (XXX, such as +09:00 or Z) must be present but is dropped. So
         * "2020-01-01T10:00:00+09:00" becomes 2020-01-01T10:00, and a string with fractional
         * seconds fails to parse.
         */
        private val rfc3339Formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")
    }

    @FromJson
    fun fromJson(dateTime: String?): LocalDateTime? =
        dateTime?.let {
            try {
                LocalDateTime.parse(it, rfc3339Formatter)
            } catch (e: DateTimeParseException) {
                null
            }
        }
}
