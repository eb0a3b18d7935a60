package jp.co.weltalin.android.news.v2.domain

/**
 * コメント投稿者の種別 (APIの commentator_type)
 */
enum class CommentatorType(val value: String) {
    PROFESSIONAL("professional"),
    CELEBRITY("celebrity"),
    AUTHOR("author"),
    UNKNOWN("");

    companion object {
        /**
         * Null and unknown strings give UNKNOWN, so callers always get a type.
         */
        @JvmStatic
        fun from(value: String?): CommentatorType =
            values().firstOrNull { it != UNKNOWN && it.value == value } ?: UNKNOWN
    }
}
