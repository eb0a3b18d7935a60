/*
 * Lists the experiments, each pairing an experiment id with its own Bucket factory, a default
 * Bucket and the flavor flags that force that default. DefaultBucketSource calls createBucket or
 * defaultBucket on an entry, while getAllExperimentId gathers every id.
 */
package jp.co.weltalin.android.news.v2.domain.miffy

import app.remoteconfig.FlavorFlagSet

/**
 * 既存の[Miffy]に対して、[experimentId]を誤って間違えないように気をつける
 */
enum class Miffy(val experimentId: String) {

    TOP_DISPLAY_AD("mfn_5072") {

        override val isExcludeFlavorFlags = FlavorFlagSet.EMPTY

        override fun createBucket(bucketId: String): Bucket {
            return TopDisplayAdBucket.from(bucketId)
        }

        override fun defaultBucket(): Bucket {
            return TopDisplayAdBucket.Default
        }
    },

    DETAIL_BANNER_AD("mfn_7433") {

        // Only this entry names a non-empty flag set, so when ConfigProvider matches SENIOR it
        // resolves to DetailBannerAdBucket.Default whatever id the repository returns.
        override val isExcludeFlavorFlags: FlavorFlagSet = FlavorFlagSet.SENIOR

        override fun createBucket(bucketId: String): Bucket {
            return DetailBannerAdBucket.from(bucketId)
        }

        override fun defaultBucket(): Bucket {
            return DetailBannerAdBucket.Default
        }
    },

    HIDDEN_COMMENT_VOTE("mfn_18360") {

        override val isExcludeFlavorFlags = FlavorFlagSet.EMPTY

        override fun createBucket(bucketId: String): Bucket {
            return HiddenCommentVoteBucket.from(bucketId)
        }

        override fun defaultBucket(): Bucket {
            return HiddenCommentVoteBucket.Default
        }
    },

    DETAIL_ARTICLE_FOOTER("mfn_30503") {

        override val isExcludeFlavorFlags = FlavorFlagSet.EMPTY

        override fun createBucket(bucketId: String): Bucket {
            return DetailArticleFooterBucket.from(bucketId)
        }

        override fun defaultBucket(): Bucket {
            return DetailArticleFooterBucket.Default
        }
    };

    /**
     * Checked against ConfigProvider.INSTANCE before createBucket runs, and a match means
     * defaultBucket is used instead.
     */
    abstract val isExcludeFlavorFlags: FlavorFlagSet

    abstract fun createBucket(bucketId: String): Bucket
    abstract fun defaultBucket(): Bucket

    companion object {
        /**
         * The list follows declaration order, so a new entry's id appears here without any other
         * change.
         */
        fun getAllExperimentId(): List<String> = values()
            .toList()
            .map { it.experimentId }
    }
}
