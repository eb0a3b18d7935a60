package product

import config.ConfigProvider
import news.ui.ext.isSeniorProduct as isSeniorFlavor

/** True in the senior product flavor; the flavor check itself is news.ui.ext.isSeniorProduct. */
fun isSeniorProduct(config: ConfigProvider): Boolean = config.isSeniorFlavor()

/** The same check, read as a property of a [ConfigProvider]. */
val ConfigProvider.isSeniorProduct: Boolean
    @JvmName("isSeniorProductValue")
    get() = isSeniorProduct(this)
