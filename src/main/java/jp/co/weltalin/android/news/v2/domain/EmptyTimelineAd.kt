package jp.co.weltalin.android.news.v2.domain

import app.remoteconfig.RemoteConfigData

/** The timeline entry of an ad whose format the app does not show: it takes its place but shows nothing. */
class EmptyTimelineAd(
    override val index: Int,
    override val remoteConfigData: RemoteConfigData? = null,
) : Timeline {
    override val viewType: Timeline.Type = Timeline.Type.HIDDEN
    override val customParams: HashMap<String, String> = HashMap()

    override fun getSlk(): String = ""
}
