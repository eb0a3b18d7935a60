/*
 * Stores whether comments are shown as one boolean in the settings preferences, behind the
 * VisibilityRepository contract. isVisible reads it back and save overwrites it.
 */
package app.comment.settings

import app.notification.VisibilityRepository
import jp.co.weltalin.android.news.config.PreferenceNames
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.libs.tools.Preferences

class CommentVisibilitySettings(
    private val preferences: Preferences = Preferences(
        AppContextHolder.getContext(),
        PreferenceNames.settingsPrefName
    )
) : VisibilityRepository {
    /**
     * An unset key reads as true, so comments show until save(false) is called.
     */
    override fun isVisible(): Boolean =
        preferences.getBoolean(KEY_COMMENT_VISIBILITY, true)

    override fun save(isVisible: Boolean) {
        preferences.putBoolean(KEY_COMMENT_VISIBILITY, isVisible)
    }

    companion object {
        private const val KEY_COMMENT_VISIBILITY = "comment_visibility"
    }
}
