package app.remoteconfig

import config.ConfigProvider
import news.ui.ext.isSeniorProduct

/**
 * A set of product flavors. A feature or experiment names the flavors it is excluded from;
 * [matches] tells whether the running build is one of them.
 */
class FlavorFlagSet private constructor(private val flavors: Set<Flavor>) {

    enum class Flavor { SENIOR }

    /** True when the build's product flavor is in this set; always false for [EMPTY]. */
    fun matches(config: ConfigProvider): Boolean =
        flavors.any {
            when (it) {
                Flavor.SENIOR -> config.isSeniorProduct()
            }
        }

    companion object {
        /** No flavor: nothing is excluded. */
        @JvmField
        val EMPTY = FlavorFlagSet(emptySet())

        /** The senior product flavor. */
        @JvmField
        val SENIOR = FlavorFlagSet(setOf(Flavor.SENIOR))
    }
}
