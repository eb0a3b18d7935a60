package jp.co.weltalin.gyao.foundation.value

/**
 * The ad breaks of one content, in playback order.
 */
data class AdSet(val ads: List<Ad>) {

    /**
     * One ad break: where it plays ("preroll", "midroll", "postroll"), the sources to ask for its
     * ads, its offset into the content and whether it plays even when the user could skip it.
     */
    data class Ad(
        val location: String,
        val sources: List<Source>,
        val offsetInMilliseconds: Int,
        val forcePlayback: Boolean
    ) {
        sealed class Source {
            /** Sources asked in turn until one gives an ad. */
            data class MultiSource(val sources: List<SingleSource>) : Source()

            sealed class SingleSource : Source() {
                /** An ad of the ad platform, chosen by ad unit and placement category. */
                data class PositionSource(val adUnitId: String, val placementCategoryId: String?) : SingleSource()

                /** An ad delivered as a VAST document from vastUrl. */
                sealed class VastSource(val vastUrl: String) : SingleSource() {
                    class YJVastSource(vastUrl: String) : VastSource(vastUrl)
                    class GamVastSource(vastUrl: String) : VastSource(vastUrl)
                    class ThirdPartyVastSource(vastUrl: String) : VastSource(vastUrl)
                }
            }
        }
    }
}
