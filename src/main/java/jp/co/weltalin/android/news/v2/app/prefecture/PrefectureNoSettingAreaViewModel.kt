package jp.co.weltalin.android.news.v2.app.prefecture

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import appcontext.AppContextHolder
import area.tab.AreaTab
import jp.co.weltalin.android.news.libs.settings.model.AreaSettings
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect

/**
 * The page shown while the second area tab has no area or the user is not logged in: builds its
 * rows ([PrefectureItemsBuilder2]) and sends its logs through the matching [PrefectureSpotSender].
 */
class PrefectureNoSettingAreaViewModel(
    private val context: Context = AppContextHolder.getContext(),
    private val isLoggedIn: () -> Boolean = { OldYConnect.isLoggedIn(context) },
) : ViewModel() {

    /** The rows and whether their setting row offers the login or the area settings. */
    data class Areas(
        val items: List<PrefectureSettingData>,
        val settingState: PrefectureListUiState.SettingState,
    )

    /** isPageSelected: this page is the one shown; pageKey: the home pager's key of the page. */
    data class UiState(val isPageSelected: Boolean, val pageKey: String?)

    private val builder = PrefectureItemsBuilder2(AreaTab.PrefectureTwoTab)
    private val areaState = MutableLiveData<Areas>()
    private var sender = createSender()
    private var uiState = UiState(false, null)

    val areas: LiveData<Areas> get() = areaState

    fun load() {
        val area = AreaSettings.getSetting(context, AreaSettings.Area.NEWS_PREFECTURE2)
        val name = area?.takeIf { it.isSet }?.prefectureTabName.orEmpty()
        sender.setAreaCode(area?.code.orEmpty())
        areaState.value = Areas(builder.buildItems(name), settingState())
    }

    /** Login or area changed: the rows and the page's logger follow the new state. */
    fun refresh() {
        sender = createSender()
        load()
        if (uiState.isPageSelected) startLogging()
    }

    /** The location lookup started: the rows are rebuilt from the area then stored. */
    fun reload() {
        load()
    }

    fun updateState(state: UiState) {
        val shown = state.isPageSelected && !uiState.isPageSelected
        uiState = state
        if (shown) startLogging()
    }

    /** A tap on the page: handed to the page's logger. */
    fun sendEvent(event: Any) {
        sender.dispatchEvent(event)
    }

    /** A spot opened its destination; its log data is sent as an event. */
    fun logSpot(logData: Any) {
        sender.logEvent(EVENT_SPOT_TRANSITION, hashMapOf("data" to logData.toString()))
    }

    private fun startLogging() {
        sender.sendPageView()
        sender.startPvSession()
    }

    private fun settingState(): PrefectureListUiState.SettingState =
        if (isLoggedIn()) PrefectureListUiState.SettingState.LoggedIn
        else PrefectureListUiState.SettingState.NotLoggedIn

    private fun createSender(): PrefectureSpotSender =
        if (isLoggedIn()) PrefectureSpotSender.createSecondUnset() else PrefectureSpotSender.createSecondNotLogin()

    private companion object {
        const val EVENT_SPOT_TRANSITION = "spot_transition"
    }
}
