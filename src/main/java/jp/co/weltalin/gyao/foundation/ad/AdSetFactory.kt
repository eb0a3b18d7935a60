/*
 * Builds an AdSet in one of two ways. The first parses VMAP XML into Brightcove cue points, fills
 * the `{key}` macros in each cue's ad tag URLs through AdUrlBuilder, and turns each URL into a
 * third-party VAST source. The second maps in-stream ad descriptions from Content into position or
 * VAST sources. In both cases the ads keep the order of their input, and each becomes one AdSet.Ad
 * with a location, an offset in milliseconds and a forcePlayback flag.
 */
package jp.co.weltalin.gyao.foundation.ad

import androidx.annotation.VisibleForTesting
import com.brightcove.player.model.CuePoint
import jp.co.weltalin.gyao.foundation.player.model.Content
import jp.co.weltalin.gyao.foundation.value.AdSet
import ads.vmap.VmapCuePointParser

object AdSetFactory {
    @JvmStatic
    fun fromVmapXml(vmapXml: String, forcePlayback: Boolean, replacementParameters: Map<String, String>): AdSet {
        // The parser adds to the list it is given, so an empty list is created first and read
        // afterwards.
        val cuePoints = arrayListOf<CuePoint>()
        VmapCuePointParser.addAdCuePoints(vmapXml, cuePoints)

        // The same forcePlayback value is set on every ad built from this VMAP.
        val ads = cuePoints.toAdList(forcePlayback, replacementParameters)
        return AdSet(ads)
    }

    @JvmStatic
    fun fromInStreamAds(inStreamAd: Content.InStreamAd.YJInStreamAds): AdSet {
        val ads = inStreamAd.ads
        val adList = mutableListOf<AdSet.Ad>()

        // One AdSet.Ad is made per in-stream ad, in input order; an empty ads list gives an empty
        // AdSet.
        for (ad in ads) {
            val sources = mutableListOf<AdSet.Ad.Source.SingleSource>()

            for (adRequest in ad.adRequests) {
                // This when has no else branch, so it must name every AdRequest subtype, and a new
                // subtype needs a branch here. Programmatic requests get a null placement
                // category.
                val source = when (adRequest) {
                    is Content.InStreamAd.YJInStreamAds.Ad.AdRequest.OnePlatformAdRequest -> AdSet.Ad.Source.SingleSource.PositionSource(
                        adUnitId = adRequest.adUnitId,
                        placementCategoryId = adRequest.placementCategoryId
                    )
                    is Content.InStreamAd.YJInStreamAds.Ad.AdRequest.OnePlatformProgrammaticAdRequest -> AdSet.Ad.Source.SingleSource.PositionSource(
                        adUnitId = adRequest.adUnitId,
                        placementCategoryId = null
                    )
                    is Content.InStreamAd.YJInStreamAds.Ad.AdRequest.AmobeeAdRequest -> AdSet.Ad.Source.SingleSource.VastSource.YJVastSource(
                        vastUrl = adRequest.url
                    )
                    is Content.InStreamAd.YJInStreamAds.Ad.AdRequest.GamAdRequest -> AdSet.Ad.Source.SingleSource.VastSource.GamVastSource(
                        vastUrl = adRequest.url
                    )
                }
                sources.add(source)
            }

            // All request sources of one ad are wrapped in a single MultiSource, so the ad's
            // sources list always has exactly one element.
            val adSource = AdSet.Ad.Source.MultiSource(sources)
            // Convert to milliseconds.
            val offsetInMilliseconds = ad.time * 1000

            // For example, a time of 15 becomes an offset of 15000.
            adList.add(
                AdSet.Ad(
                    location = ad.location,
                    sources = listOf(adSource),
                    offsetInMilliseconds = offsetInMilliseconds.toInt(),
                    forcePlayback = inStreamAd.forcePlayback
                )
            )
        }

        return AdSet(adList)
    }

    private fun List<CuePoint>.toAdList(forcePlayback: Boolean, replacementParameters: Map<String, String>): List<AdSet.Ad> {
        val ads = mutableListOf<AdSet.Ad>()
        for (cue in this) {
            @Suppress("UNCHECKED_CAST")
            val adUrlList = cue.properties["adtag_array"] as List<String>
            ads.add(
                AdSet.Ad(
                    location = positionTypeName(cue.positionType),
                    sources = toVastSources(AdUrlBuilder.replaceParametersInUrls(adUrlList, replacementParameters)),
                    offsetInMilliseconds = if (cue.positionType == CuePoint.PositionType.POINT_IN_TIME) cue.position else 0,
                    forcePlayback = forcePlayback
                )
            )
        }
        return ads
    }

    @VisibleForTesting
    @JvmStatic
    fun positionTypeName(positionType: CuePoint.PositionType): String {
        return when (positionType) {
            CuePoint.PositionType.BEFORE -> "preroll"
            CuePoint.PositionType.POINT_IN_TIME -> "midroll"
            CuePoint.PositionType.AFTER -> "postroll"
        }
    }

    @VisibleForTesting
    @JvmStatic
    fun toVastSources(urlList: List<String>): List<AdSet.Ad.Source.SingleSource.VastSource> {
        // One ThirdPartyVastSource is made per URL, in the same order; an empty list gives no
        // sources.
        val sources = mutableListOf<AdSet.Ad.Source.SingleSource.VastSource>()

        for (url in urlList) {
            sources.add(AdSet.Ad.Source.SingleSource.VastSource.ThirdPartyVastSource(url))
        }
        return sources
    }
}
