package jp.co.weltalin.android.news.config

/** Push notification types and the key that signs device registrations. */
object GCMConfig {
    /** Disaster and emergency types; each is gated by the disaster switch and opens the disaster screen. */
    @JvmField
    val emergencyTypes: List<String> = listOf(
        "emg1", "emg2", "rain", "hrrsk", "warn", "volc", "evac", "dosha", "flood", "jalt"
    )

    /** Every type the app accepts; any other type is ignored. */
    @JvmField
    val allTypes: List<String> = listOf(
        "force", "newspaper", "extra", "generic", "selection_live", "selection"
    ) + emergencyTypes

    /**
     * Service key appended to the registration token hash. It is deployment configuration, read from
     * the system property "news.push.serviceKey" (empty when not set).
     */
    @JvmStatic
    fun getServiceKey(): String = System.getProperty("news.push.serviceKey", "")
}
