package app.notification

import android.content.Context
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.config.PreferenceNames
import jp.co.weltalin.android.news.libs.tools.Preferences
import jp.co.weltalin.android.news.v2.domain.settings.FontSize

/**
 * Reads the text size chosen in the display settings. It is kept in the settings preferences as
 * the [FontSize.order] under [KEY]; MEDIUM when nothing is saved.
 */
class FontSizeLoader(private val context: Context) {

    /** Uses the application context. */
    constructor() : this(AppContextHolder.getAppContext())

    fun load(): FontSize {
        val prefs = Preferences(context, PreferenceNames.settingsPrefName)
        return FontSize.from(prefs.getInt(KEY, FontSize.MEDIUM.order))
    }

    companion object {
        /** Preference key of the text size order in the settings file. */
        const val KEY = "font_size"
    }
}
