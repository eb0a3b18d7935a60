package jp.co.weltalin.android.news.v2.domain.miffy

/**
 * Buckets of the top display ad experiment; VariantB shows the top video ad unit.
 * [bucketId] is the id the experiment server assigns.
 */
enum class TopDisplayAdBucket(val bucketId: String) : Bucket {
    Default("a"),
    VariantB("b");

    companion object {
        /** The bucket with the given id; an unknown or empty id gives [Default]. */
        @JvmStatic
        fun from(bucketId: String): TopDisplayAdBucket = values().firstOrNull { it.bucketId == bucketId } ?: Default
    }
}
