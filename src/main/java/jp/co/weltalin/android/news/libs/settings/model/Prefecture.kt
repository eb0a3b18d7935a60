/*
 * Keeps the last shown tab index in the "area" preferences file that AreaSettings also uses, under
 * a key that none of its areas use.
 */
package jp.co.weltalin.android.news.libs.settings.model

import android.content.Context
import jp.co.weltalin.android.news.libs.tools.Preferences

/** Which local-news prefecture tab (0 or 1) was shown last. */
object Prefecture {
    private const val PREFS_NAME = "area"
    private const val KEY_PREFECTURE_NO = "prefecture_no"

    /**
     * Gives 0, the first tab, when nothing is saved.
     */
    @JvmStatic
    fun getPrefectureNo(context: Context): Int = Preferences(context, PREFS_NAME).getInt(KEY_PREFECTURE_NO, 0)

    @JvmStatic
    fun savePrefectureNo(context: Context, position: Int) {
        Preferences(context, PREFS_NAME).putInt(KEY_PREFECTURE_NO, position)
    }
}
