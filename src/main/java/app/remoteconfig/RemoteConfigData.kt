package app.remoteconfig

/**
 * A/B test setting read from remote config (ConfigRepository.getData) and carried by list items,
 * so their logs can name the test group. An empty label means the user is in no test.
 */
data class RemoteConfigData(
    val abTestLabel: String = ""
)
