package app.analytics

import app.logging.CustomLogBuilder

/**
 * Records taps on the modules of the home-screen widgets (logo, search box, article, weather) as
 * "widget_tap" events of the log space that [source] names.
 */
class ModuleRegistry(private val source: Source) {

    /** Log space the taps are sent to. */
    enum class Source(val hierarchyId: String) {
        Default("YOUR_LOG_SPACE_ID")
    }

    /** One tapped widget module; [category] is the widget's category when the tap carried one. */
    data class Module(val name: String, val category: String?) {
        companion object {
            private val KNOWN = setOf("logo", "search", "article", "weather")

            /** The module of a "module" extra, or null for a value no widget sends. */
            @JvmStatic
            fun from(type: String, category: String?): Module? {
                if (type !in KNOWN) return null
                return Module(type, category)
            }
        }
    }

    fun register(module: Module) {
        val params = HashMap<String, String>()
        params["module"] = module.name
        module.category?.takeIf { it.isNotEmpty() }?.let { params["category"] = it }
        CustomLogBuilder(source.hierarchyId).sendEvent("widget_tap", params)
    }
}
