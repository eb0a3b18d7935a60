package app.notification

import appcontext.AppContextHolder
import jp.co.weltalin.android.news.libs.settings.model.ListSettings

/**
 * The display settings that change how lists are drawn, as they are saved now (each default reads
 * the stored value), so two snapshots compare equal while nothing changed.
 */
data class DisplaySettingData(
    /** List format: 1 with images, 2 text only. */
    val listFormat: Int = ListSettings(AppContextHolder.context).value,
    val showComment: Boolean = DefaultVisibilitySetting().isVisible()
)
