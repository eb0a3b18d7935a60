package jp.co.weltalin.android.news.v2.domain.config

import app.remoteconfig.RemoteConfigData

/** The "timeline_display_comment" remote parameter: the A/B test of comments shown in the timeline. */
class TimelineDisplayComment(abTestLabel: String = "") : RemoteConfigData(abTestLabel)
