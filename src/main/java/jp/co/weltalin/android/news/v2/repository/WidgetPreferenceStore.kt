/*
 * Keeps widget state through the app's Preferences helper. The last executed time lives in the
 * cache preference file and the target category id in the settings file. Category reads go through
 * WidgetSettings.loadSettings instead.
 */
package jp.co.weltalin.android.news.v2.repository

import appcontext.AppContextHolder
import jp.co.weltalin.android.news.config.PreferenceKeys
import jp.co.weltalin.android.news.config.PreferenceNames
import jp.co.weltalin.android.news.libs.tools.Preferences
import jp.co.weltalin.android.news.libs.widget.model.WidgetSettings

class WidgetPreferenceStore : widget.WidgetPreferenceStore {

  /**
   * Writing 0 makes loadExecutedTime return the same value as when the key was never stored.
   */
  override fun resetExecutedTime() {
    val prefSettings = Preferences(AppContextHolder.getAppContext(), PreferenceNames.cacheName)
    prefSettings.putLong(PreferenceKeys.CacheKeys.executedTimeKey, 0L)
  }

  override fun saveExecutedTime() {
    val prefSettings = Preferences(AppContextHolder.getAppContext(), PreferenceNames.cacheName)
    // Stored as epoch milliseconds from System.currentTimeMillis.
    prefSettings.putLong(PreferenceKeys.CacheKeys.executedTimeKey, System.currentTimeMillis())
  }

  override fun loadExecutedTime(): Long {
    val prefSettings = Preferences(AppContextHolder.getAppContext(), PreferenceNames.cacheName)
    return prefSettings.getLong(PreferenceKeys.CacheKeys.executedTimeKey, 0L)
  }

  /**
   * Each call loads the widget settings anew with the app context and returns only the category
   * id.
   */
  override fun loadCategoryId(): String = WidgetSettings.loadSettings(AppContextHolder.getAppContext()).category.id

  override fun loadCategoryName(): String = WidgetSettings.loadSettings(AppContextHolder.getAppContext()).category.name

  /**
   * Only the id is written, under widgetTargetCategoryKey in the settings preference file; no
   * category name is stored.
   */
  override fun saveCategory(categoryId: String) {
    val prefSettings = Preferences(AppContextHolder.getAppContext(), PreferenceNames.settingsPrefName)
    prefSettings.putString(PreferenceKeys.widgetTargetCategoryKey, categoryId)
  }

}
