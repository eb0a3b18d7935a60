package jp.co.weltalin.gyao.foundation.value

/**
 * What a player plays: the stream at [url] with its [id] and [title], the ad sets to play around it
 * (none for an ad's own media), and whether it is a live stream.
 */
data class Media(
        val id: String,
        val url: String,
        val title: String,
        val adSets: List<Any>,
        val isLive: Boolean
)
