package jp.co.weltalin.android.sylemex.areachecker

/**
 * The area the area-check server reports for the device's connection.
 */
enum class AreaType(val headerValue: String?) {
    /** An area where the data-protection rules apply; the app is not offered there. */
    GDPR("gdpr"),

    /** Any other area the server named. */
    OTHER(null),

    /** No area was reported (the header is missing or empty). */
    UNKNOWN(null);

    companion object {
        /**
         * Maps the raw header value to an area type. Matching ignores case and surrounding blanks.
         */
        fun fromHeaderValue(value: String?): AreaType {
            val normalized = value?.trim()
            if (normalized.isNullOrEmpty()) {
                return UNKNOWN
            }
            return values().firstOrNull { it.headerValue.equals(normalized, ignoreCase = true) } ?: OTHER
        }
    }
}
