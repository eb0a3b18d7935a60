package config

import android.content.Context

/**
 * Access to the app's build configuration (its product flavor is read through
 * news.ui.ext.isSeniorProduct). The Application calls [init] once in onCreate, before anything reads
 * a ConfigProvider; instances made afterwards all share that context.
 */
class ConfigProvider {

    /** The application context given to [init]. */
    val context: Context
        get() = appContext ?: throw IllegalStateException("ConfigProvider.init has not been called")

    fun init(context: Context) {
        appContext = context.applicationContext ?: context
    }

    companion object {
        @Volatile
        private var appContext: Context? = null

        @JvmField
        val INSTANCE = ConfigProvider()
    }
}
