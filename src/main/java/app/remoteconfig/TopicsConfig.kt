package app.remoteconfig

/** The "timeline_topics_size" remote parameter: the A/B test of how many topics the timeline shows. */
class TopicsConfig(abTestLabel: String = "") : RemoteConfigData(abTestLabel)
