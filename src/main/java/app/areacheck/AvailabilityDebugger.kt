package app.areacheck

/**
 * Debug override of the reported area: when the system property [PROPERTY] holds a value, that
 * value is used instead of the area header the server sent.
 */
class AvailabilityDebugger(
    private val source: () -> String? = { System.getProperty(PROPERTY) }
) {
    val value: String?
        get() = source()?.takeIf { it.isNotBlank() }

    companion object {
        const val PROPERTY = "sylemex.areacheck.debug_area"
    }
}
