package jp.co.weltalin.android.news.v2.domain.miffy

/**
 * Buckets of the hidden comment vote experiment. [bucketId] is the id the experiment server assigns.
 */
enum class HiddenCommentVoteBucket(val bucketId: String) : Bucket {
    Default("a"),
    VariantB("b");

    companion object {
        /** The bucket with the given id; an unknown or empty id gives [Default]. */
        @JvmStatic
        fun from(bucketId: String): HiddenCommentVoteBucket = values().firstOrNull { it.bucketId == bucketId } ?: Default
    }
}
