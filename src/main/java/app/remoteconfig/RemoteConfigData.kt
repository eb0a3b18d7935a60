package app.remoteconfig

/**
 * A/B test setting read from remote config (ConfigRepository.getData) and carried by list items,
 * so their logs can name the test group. An empty label means the user is in no test. Each remote
 * parameter (TopicsConfig, TimelineDisplayComment, ...) is a subclass, so a log can tell which test
 * the label belongs to.
 */
open class RemoteConfigData(
    val abTestLabel: String = ""
)
