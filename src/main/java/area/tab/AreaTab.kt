/*
 * Models the two prefecture tabs as singleton objects, each pairing a stored position with an
 * AreaSettings.Area. Each tab caches its area setting in areaData, so loadAreaSettings must run
 * before areaCode or isAreaSettingChanged reflect what is stored. changeTab persists the newly
 * chosen position through Prefecture.
 */
package area.tab

import android.content.Context
import jp.co.weltalin.android.news.libs.settings.data.AreaSettingData
import jp.co.weltalin.android.news.libs.settings.model.AreaSettings
import jp.co.weltalin.android.news.libs.settings.model.Prefecture

sealed class AreaTab private constructor(private val position: Int, val area: AreaSettings.Area) {
    var areaData: AreaSettingData? = null

    fun isAreaSettingChanged(context: Context): Boolean {
        val oldData = areaData
        val newData = AreaSettings.getSetting(context, area)

        // Reports a change when the code differs, or when a setting has appeared since the last
        // load; a setting that has vanished (new value null) counts as no change.
        return (oldData != null && newData != null && newData.code != oldData.code) || (oldData == null && newData != null)
    }

    /**
     * Falls back to "00000" until loadAreaSettings finds a setting.
     */
    val areaCode: String
        get() = areaData?.code ?: "00000"

    fun loadAreaSettings(context: Context) {
        areaData = AreaSettings.getSetting(context, area)
    }

    fun save(context: Context) {
        Prefecture.savePrefectureNo(context, position)
    }

    fun toPosition(): Int = position

    object PrefectureOneTab : AreaTab(0, AreaSettings.Area.NEWS_PREFECTURE1)

    object PrefectureTwoTab : AreaTab(1, AreaSettings.Area.NEWS_PREFECTURE2)

    companion object {
        /**
         * Any position other than 0 or 1, such as -1 or 2, maps to PrefectureOneTab.
         */
        fun from(position: Int): AreaTab {
            return when (position) {
                0 -> PrefectureOneTab
                1 -> PrefectureTwoTab
                else -> PrefectureOneTab
            }
        }

        fun getCurrentTab(context: Context): AreaTab {
            return when (Prefecture.getPrefectureNo(context)) {
                0 -> PrefectureOneTab
                1 -> PrefectureTwoTab
                else -> PrefectureOneTab
            }
        }

        /**
         * Toggles between the two tabs and saves the result's position, so getCurrentTab then
         * returns the new tab.
         */
        fun changeTab(context: Context, tab: AreaTab): AreaTab {
            return when (tab) {
                is PrefectureOneTab -> PrefectureTwoTab
                is PrefectureTwoTab -> PrefectureOneTab
            }.also {
                it.save(context)
            }
        }

        fun getUnSelectedTab(tab: AreaTab): AreaTab {
            return when (tab) {
                is PrefectureOneTab -> PrefectureTwoTab
                is PrefectureTwoTab -> PrefectureOneTab
            }
        }

        fun loadAreaSettings(context: Context) {
            PrefectureOneTab.loadAreaSettings(context)
            PrefectureTwoTab.loadAreaSettings(context)
        }
    }
}
