package jp.co.weltalin.android.news.v2.domain.miffy

/**
 * Buckets of the detail banner ad experiment. [bucketId] is the id the experiment server assigns.
 */
enum class DetailBannerAdBucket(val bucketId: String) : Bucket {
    Default("a"),
    VariantB("b");

    companion object {
        /** The bucket with the given id; an unknown or empty id gives [Default]. */
        @JvmStatic
        fun from(bucketId: String): DetailBannerAdBucket = values().firstOrNull { it.bucketId == bucketId } ?: Default
    }
}
