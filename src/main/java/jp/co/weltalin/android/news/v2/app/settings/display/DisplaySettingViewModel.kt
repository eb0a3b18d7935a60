/*
 * Turns the user's display choices into stored values and back. onAction writes the chosen value
 * to its store, then load rebuilds a whole DisplaySettingState from the stores, so the screen
 * shows what was saved rather than what was tapped. Most values go through the settings
 * Preferences, and comment visibility through DefaultVisibilitySetting. Font size, orientation and
 * list format are read back through their own reader classes. The class is open so that a preview
 * can subclass it.
 */
package jp.co.weltalin.android.news.v2.app.settings.display

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.notification.DefaultVisibilitySetting
import app.notification.FontSizeLoader
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.config.PreferenceKeys
import jp.co.weltalin.android.news.config.PreferenceNames
import jp.co.weltalin.android.news.libs.settings.model.ListSettings
import jp.co.weltalin.android.news.libs.settings.model.OrientationSetting
import jp.co.weltalin.android.news.libs.tools.Preferences
import jp.co.weltalin.android.news.v2.app.settings.display.compose.DisplaySettingAction
import jp.co.weltalin.android.news.v2.app.settings.display.compose.DisplaySettingState
import jp.co.weltalin.android.news.v2.domain.settings.FontSize

/**
 * The display settings, kept in the settings preferences where the app's readers look for them
 * (font size, orientation, list format, autoplay, comment visibility); each change is saved and
 * [settings] emits the stored values again.
 */
open class DisplaySettingViewModel(private val context: Context = AppContextHolder.getAppContext()) : ViewModel() {
    private val preferences = Preferences(context, PreferenceNames.settingsPrefName)
    /**
     * Loaded at construction, so an observer gets a state at once.
     */
    private val _settings = MutableLiveData(load())
    val settings: LiveData<DisplaySettingState> = _settings

    fun onAction(action: DisplaySettingAction) {
        when (action) {
            is DisplaySettingAction.OrientationSelected -> preferences.putInt(KEY_ORIENTATION, action.orientation)
            is DisplaySettingAction.AutoPlaySelected -> preferences.putInt(KEY_AUTO_PLAY, action.autoPlay)
            // list format: 1 with images, 2 text only
            is DisplaySettingAction.ImageToggled -> preferences.putInt(PreferenceKeys.listSettingsKey, if (action.showImage) 1 else 2)
            is DisplaySettingAction.CommentToggled -> DefaultVisibilitySetting().save(action.showComment)
            is DisplaySettingAction.FontSizeSelected -> preferences.putInt(FontSizeLoader.KEY, action.fontSize.order)
            // Nothing is stored for this action, so settings does not emit.
            DisplaySettingAction.TabClicked -> return
        }
        // Setting value must happen on the main thread, so onAction has to be called there.
        _settings.value = load()
    }

    private fun load(): DisplaySettingState {
        val pm = context.packageManager
        // Every field is read again, not only the one that changed.
        return DisplaySettingState(
            fontSize = FontSizeLoader(context).load(),
            // the choice only matters on a device that can show both orientations
            isOrientationEnabled = pm.hasSystemFeature(PackageManager.FEATURE_SCREEN_PORTRAIT) &&
                pm.hasSystemFeature(PackageManager.FEATURE_SCREEN_LANDSCAPE),
            orientation = OrientationSetting(context).orientation,
            autoPlay = preferences.getInt(KEY_AUTO_PLAY, 0),
            showImage = ListSettings(context).value == 1,
            showComment = DefaultVisibilitySetting().isVisible()
        )
    }

    private companion object {
        const val KEY_ORIENTATION = "orientation"
        const val KEY_AUTO_PLAY = "setting_auto_play"
    }
}
