package appcontext

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import config.ConfigProvider

/**
 * The application context for code that has none at hand: the one NewsApplication.onCreate hands to
 * ConfigProvider.init first thing, so it is there from then on. Callers name it in several forms; each is the
 * same context.
 */
object AppContextHolder {
    @get:JvmName("contextValue")
    val context: Context get() = ConfigProvider.INSTANCE.context

    @get:JvmName("appContextValue")
    val appContext: Context get() = context

    @JvmStatic fun getContext(): Context = context
    @JvmStatic fun context(): Context = context
    @JvmStatic fun get(): Context = context
    @JvmStatic fun getAppContext(): Context = context
    @JvmStatic fun getApplicationContext(): Context = context

    @JvmStatic fun getString(@StringRes id: Int): String = context.getString(id)
    @JvmStatic fun string(@StringRes id: Int): String = getString(id)
    @JvmStatic fun getStringArray(@ArrayRes id: Int): Array<String> = context.resources.getStringArray(id)
    @JvmStatic fun getInteger(@IntegerRes id: Int): Int = context.resources.getInteger(id)
    @JvmStatic fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)
    @JvmStatic fun getDimension(@DimenRes id: Int): Float = context.resources.getDimension(id)
    @JvmStatic fun dimension(@DimenRes id: Int): Float = getDimension(id)

    /** True when the configuration in force is in night mode (the system's, or the one the app set). */
    @JvmStatic @JvmOverloads
    fun isDarkMode(context: Context = this.context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    @JvmStatic fun isDarkModeEnabled(): Boolean = isDarkMode()
    @JvmStatic fun isDarkTheme(): Boolean = isDarkMode()
    @JvmStatic fun isSystemDark(): Boolean = isDarkMode()
    @JvmStatic fun contextIsNightMode(): Boolean = isDarkMode()
}

/** The application context, as [AppContextHolder.getAppContext]. */
fun getAppContext(): Context = AppContextHolder.getAppContext()
