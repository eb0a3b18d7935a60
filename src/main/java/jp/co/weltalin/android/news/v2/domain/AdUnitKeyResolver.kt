/*
 * Chooses an ad unit key for a news category from two asynchronous inputs: whether video is
 * available, and the bucket assigned for the top display ad experiment. The two Singles are
 * zipped, so the result emits only after both have emitted, and an error in either fails it. Both
 * inputs can be injected, so tests can pass fixed values.
 */
package jp.co.weltalin.android.news.v2.domain

import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import jp.co.weltalin.android.news.v2.domain.miffy.BucketSource
import jp.co.weltalin.android.news.v2.domain.miffy.DefaultBucketSource
import jp.co.weltalin.android.news.v2.domain.miffy.Miffy
import jp.co.weltalin.android.news.v2.domain.miffy.TopDisplayAdBucket
import video.VideoAvailabilityChecker

/**
 * 広告ユニットキーを解決するオブジェクト.
 */
object AdUnitKeyResolver {

    /**
     * 広告ユニットキーを取得する.
     *
     * @return 広告ユニットキー
     */
    fun get(
        category: String,
        isVideoAvailable: Single<Boolean> = VideoAvailabilityChecker().isVideoAvailable(),
        miffyService: BucketSource = DefaultBucketSource()
    ): Single<String> =
        Singles.zip(
            isVideoAvailable,
            miffyService.getBucket(Miffy.TOP_DISPLAY_AD)
        )
            .map { (isVideoAvailable, topDisplayBucket) ->
                when {
                    // This branch is checked first, so in VariantB the top category skips the rows
                    // below. With video it gets the B video unit; without video it gets the usual
                    // top display unit.
                    category == "top" && topDisplayBucket == TopDisplayAdBucket.VariantB ->
                        if (isVideoAvailable) "YOUR_TOP_VIDEO_AD_UNIT_ID_B"
                        else "YOUR_TOP_DISPLAY_AD_UNIT_ID"
                    // Infix `to` binds tighter than `==`, so each condition compares
                    // Pair(isVideoAvailable, category) with a pair such as (true, "top"). For
                    // example, video available with "sports" matches only the sports video row.
                    isVideoAvailable to category == true to "top" -> "YOUR_TOP_VIDEO_AD_UNIT_ID"
                    isVideoAvailable to category == true to "entertainment" -> "YOUR_ENTERTAINMENT_VIDEO_AD_UNIT_ID"
                    isVideoAvailable to category == true to "sports" -> "YOUR_SPORTS_VIDEO_AD_UNIT_ID"
                    isVideoAvailable to category == true to "economy" -> "YOUR_ECONOMY_VIDEO_AD_UNIT_ID"
                    isVideoAvailable to category == true to "domestic" -> "YOUR_DOMESTIC_VIDEO_AD_UNIT_ID"
                    isVideoAvailable to category == true to "computer" -> "YOUR_COMPUTER_VIDEO_AD_UNIT_ID"
                    isVideoAvailable to category == true to "local" -> "YOUR_LOCAL_VIDEO_AD_UNIT_ID"
                    isVideoAvailable to category == true to "world" -> "YOUR_WORLD_VIDEO_AD_UNIT_ID"
                    isVideoAvailable to category == true to "science" -> "YOUR_SCIENCE_VIDEO_AD_UNIT_ID"
                    // These rows mirror the video rows above with display units. Any category
                    // outside these nine, in either bucket, reaches the else branch.
                    isVideoAvailable to category == false to "top" -> "YOUR_TOP_DISPLAY_AD_UNIT_ID"
                    isVideoAvailable to category == false to "entertainment" -> "YOUR_ENTERTAINMENT_DISPLAY_AD_UNIT_ID"
                    isVideoAvailable to category == false to "sports" -> "YOUR_SPORTS_DISPLAY_AD_UNIT_ID"
                    isVideoAvailable to category == false to "economy" -> "YOUR_ECONOMY_DISPLAY_AD_UNIT_ID"
                    isVideoAvailable to category == false to "domestic" -> "YOUR_DOMESTIC_DISPLAY_AD_UNIT_ID"
                    isVideoAvailable to category == false to "computer" -> "YOUR_COMPUTER_DISPLAY_AD_UNIT_ID"
                    isVideoAvailable to category == false to "local" -> "YOUR_LOCAL_DISPLAY_AD_UNIT_ID"
                    isVideoAvailable to category == false to "world" -> "YOUR_WORLD_DISPLAY_AD_UNIT_ID"
                    isVideoAvailable to category == false to "science" -> "YOUR_SCIENCE_DISPLAY_AD_UNIT_ID"
                    else -> ""
                }
            }
}
