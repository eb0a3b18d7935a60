/*
 * Binds the prefecture row shown when no area is set, and switches it between a not-logged-in look
 * and a logged-in look. Clicks are sent to the caller's onClick as ClickEvents values, so the
 * holder itself only chooses which event goes with each button. Every view is looked up as
 * nullable and used with ?., so a layout without one of these ids just skips that view.
 */
package jp.co.weltalin.android.news.v2.app.prefecture

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.app.view.NewsTextView
import appcontext.AppContextHolder

class PrefectureSettingViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val loginButton = view.findViewById<NewsTextView?>(R.id.settings_footer_login)
    private val locationButton = view.findViewById<NewsTextView?>(R.id.location_footer_seticon_layout)
    private val settingButton = view.findViewById<NewsTextView?>(R.id.location_footer_dots_layout)
    private val description = view.findViewById<NewsTextView?>(R.id.switch_description)
    private val title = view.findViewById<NewsTextView?>(R.id.title_textview)

    /**
     * attachToRoot is false because RecyclerView attaches the item view itself.
     */
    constructor(inflater: LayoutInflater, parent: ViewGroup) : this(inflater.inflate(R.layout.item_prefecture_no_setting, parent, false))

    private fun onLoginClick(onClick: (ClickEvents) -> Unit, v: View) {
        onClick(ClickEvents.NoLoginEvent)
    }

    private fun onLocationClick(onClick: (ClickEvents) -> Unit, v: View) {
        onClick(ClickEvents.NoSettingAreaEvent)
    }

    private fun onSettingClick(onClick: (ClickEvents) -> Unit, v: View) {
        // The settings button sends a LoginEvent carrying NoSettingAreaAction, not a settings
        // event.
        onClick(ClickEvents.LoginEvent(ClickEvents.LoginEvent.LoginAction.NoSettingAreaAction))
    }

    /**
     * Not logged in shows only the login button; logged in hides it and shows the location button,
     * settings button and description. The title is set in bind, not here.
     */
    private fun updateButtonVisibility(isNotLogin: Boolean) {
        loginButton?.visibility = if (isNotLogin) View.VISIBLE else View.GONE
        locationButton?.visibility = if (isNotLogin) View.GONE else View.VISIBLE
        settingButton?.visibility = if (isNotLogin) View.GONE else View.VISIBLE
        description?.visibility = if (isNotLogin) View.GONE else View.VISIBLE
    }

    /**
     * Listeners are set only on the buttons visible for the given state. Any other SettingState
     * subtype leaves the view as it was.
     */
    fun bind(data: PrefectureListUiState.SettingState, onClick: (ClickEvents) -> Unit) {
        if (data is PrefectureListUiState.SettingState.NotLoggedIn) {
            updateButtonVisibility(true)
            title?.text = AppContextHolder.getString((R.string.pref_change))
            loginButton?.setOnClickListener { onLoginClick(onClick, it) }
        } else if (data is PrefectureListUiState.SettingState.LoggedIn) {
            updateButtonVisibility(false)
            title?.text = AppContextHolder.getString((R.string.pref_management))
            locationButton?.setOnClickListener { onLocationClick(onClick, it) }
            settingButton?.setOnClickListener { onSettingClick(onClick, it) }
        }
    }
}
