package jp.co.weltalin.android.news.v2.domain.config

import app.remoteconfig.RemoteConfigData

/** The "missed_topics" remote parameter: whether and how the top page shows the missed-topics module. */
class TopMissedTopics(
    abTestLabel: String = "",
    val pattern: Pattern = Pattern.NONE
) : RemoteConfigData(abTestLabel) {

    /** NONE hides the module; ARTICLE and TOPIC list the missed topics as articles or as topics. */
    enum class Pattern { NONE, ARTICLE, TOPIC }
}
