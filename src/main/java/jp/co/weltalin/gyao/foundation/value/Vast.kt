package jp.co.weltalin.gyao.foundation.value

/**
 * A VAST document: its ads in order, and the error beacons to send when it holds no ad.
 */
data class Vast(val adList: List<Ad>, val noAdErrorList: List<String>) {

    /**
     * One ad. A wrapper ad has a non-empty adTagUri (the VAST document that holds the real ad) and
     * carries only beacons; an inline ad has its media files.
     */
    data class Ad(
        val adTagUri: String,
        val mediaFileList: List<MediaFile>,
        val clickThrough: String,
        val clickTrackingList: List<String>,
        val skipTrackingList: List<String>,
        val fullscreenTrackingList: List<String>,
        val exitFullscreenTrackingList: List<String>,
        val skipOffsetMillis: Int,
        val iconList: List<Icon>
    ) {
        /** The first icon's image, or null without icons. */
        val iconUrl: String?
            get() = iconList.firstOrNull()?.url

        data class MediaFile(val url: String, val type: String, val delivery: String, val bitrate: Int)

        data class Icon(val url: String, val clickThrough: String)

        companion object {
            /** The macro in skip beacons that the skip time (seconds) replaces. */
            @JvmStatic
            val SKIP_TRACKING_EVENT_REPLACE_SKIP_TIME = "{skip_time}"
        }
    }

    companion object {
        /**
         * The ads of a VAST document fetched through a wrapper ad, each also sending the wrapper's
         * beacons (the wrapper's beacons first).
         */
        @JvmStatic
        fun appendWrapperBeacon(vast: Vast, wrapper: Ad): Vast = vast.copy(adList = vast.adList.map {
            it.copy(
                clickTrackingList = wrapper.clickTrackingList + it.clickTrackingList,
                skipTrackingList = wrapper.skipTrackingList + it.skipTrackingList,
                fullscreenTrackingList = wrapper.fullscreenTrackingList + it.fullscreenTrackingList,
                exitFullscreenTrackingList = wrapper.exitFullscreenTrackingList + it.exitFullscreenTrackingList
            )
        })

        /**
         * The parent document with a resolved wrapped document merged in: the parent's wrapper ads
         * give way to the wrapped document's ads, and the no-ad error beacons of both are kept.
         */
        @JvmStatic
        fun merge(parent: Vast, wrapped: Vast): Vast = Vast(
            parent.adList.filter { it.adTagUri.isEmpty() } + wrapped.adList,
            parent.noAdErrorList + wrapped.noAdErrorList
        )
    }
}
