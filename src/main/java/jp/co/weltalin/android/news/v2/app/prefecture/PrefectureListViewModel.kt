package jp.co.weltalin.android.news.v2.app.prefecture

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.logging.CustomLogBuilder
import appcontext.AppContextHolder
import area.tab.AreaTab
import jp.co.weltalin.android.news.v2.app.top.viewholder.TimelineFooterError
import jp.co.weltalin.android.news.v2.domain.DefaultPageViewService
import jp.co.weltalin.android.news.v2.domain.Error
import jp.co.weltalin.android.news.v2.domain.PageView
import jp.co.weltalin.android.news.v2.domain.PageViewService
import jp.co.weltalin.android.news.v2.domain.ScreenName
import jp.co.weltalin.android.news.v2.domain.top.PrefectureArticleItem
import jp.co.weltalin.android.news.v2.domain.top.PrefectureService
import jp.co.weltalin.android.news.v2.domain.top.PrefectureServiceImpl
import jp.co.weltalin.android.news.v2.domain.top.TimelineArticleRequestData
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Article list of one area tab of the prefecture page: loads the area's articles page by page from
 * [PrefectureService], keeps the rows in a [PrefectureItemsBuilder] and sends the page's logs.
 */
class PrefectureListViewModel(
    private val tab: AreaTab,
    private val listType: ListType,
    private val service: PrefectureService = PrefectureServiceImpl(),
    private val pageViewService: PageViewService = DefaultPageViewService(),
    private val context: Context = AppContextHolder.getContext(),
    private val showOnlyText: () -> Boolean = { app.notification.showOnlyText() },
) : ViewModel() {

    /** Single: the page has one area tab; Multiple: it has two. */
    enum class ListType { Single, Multiple }

    /** What the fragment reports of itself when it asks for logs. */
    data class ViewState(val isTabSelected: Boolean, val isLoading: Boolean)

    sealed class LoadState {
        object Idle : LoadState()

        /** First page: the progress bar. */
        data class Progress(val visible: Boolean) : LoadState()

        /** Pull to refresh: the refresh indicator. */
        data class Refreshing(val refreshing: Boolean) : LoadState()
    }

    /** The rows to show; isLoaded is false until the first page has answered. */
    data class ListState(val items: List<PrefectureItem>, val isLoaded: Boolean)

    private var builder = PrefectureItemsBuilder()
    private var requestData = TimelineArticleRequestData()
    private var loadJob: Job? = null
    private var loaded = false
    private var viewState = ViewState(isTabSelected = false, isLoading = false)
    private var pageViewSent = false
    private var pagePosition = -1
    private var landscape = false
    private var logBuilder = CustomLogBuilder(spaceId())

    private val loadState = MutableLiveData<LoadState>(LoadState.Idle)
    private val listState = MutableLiveData(ListState(emptyList(), false))

    fun getAreaTab(): AreaTab = tab

    fun getLoadState(): LiveData<LoadState> = loadState

    fun getListState(): LiveData<ListState> = listState

    /** True once the first page has answered (with articles or an error). */
    fun isReady(): Boolean = loaded

    fun setLandscape(isLandscape: Boolean) {
        landscape = isLandscape
    }

    /**
     * Loads the next page: the first one while nothing is loaded, else the page after the last
     * one. A load already running is not started twice.
     */
    fun load() {
        if (loadJob?.isActive == true) return
        if (!loaded) {
            tab.loadAreaSettings(context)
            tab.areaData?.let { publish(builder.setHeader(it), false) }
            loadState.value = LoadState.Progress(true)
        }
        loadPage(refreshing = false)
    }

    /** At the list's end: loads the next page while there is one. */
    fun loadMore() {
        if (!loaded || !requestData.hasNext()) return
        load()
    }

    /** Pull to refresh or a retap of the tab: the list starts again from its first page. */
    fun refresh() {
        loadJob?.cancel()
        loadState.value = LoadState.Refreshing(true)
        restart()
        loadPage(refreshing = true)
    }

    /**
     * Checks the tab's area setting and, when it changed, loads the list of the new area.
     * Otherwise, with [resend] true, the current rows are sent again so the view binds them for
     * its new layout.
     */
    fun refresh(resend: Boolean) {
        if (tab.isAreaSettingChanged(context)) {
            reload()
        } else if (resend && loaded && builder.hasTimeline()) {
            // Without articles the view takes each list for its first one and would ask again.
            listState.value = ListState(builder.buildItems(), true)
        }
    }

    /** Drops the list and loads the tab's area afresh (after the area or the tab changed). */
    fun reload() {
        loadJob?.cancel()
        loaded = false
        restart()
        load()
    }

    private fun restart() {
        builder = PrefectureItemsBuilder()
        requestData = TimelineArticleRequestData()
        pageViewSent = false
        tab.loadAreaSettings(context)
        tab.areaData?.let { builder.setHeader(it) }
    }

    private fun loadPage(refreshing: Boolean) {
        val request = requestData
        loadJob = viewModelScope.launch {
            service.load(tab.areaCode, request)
                .catch { error ->
                    publish(builder.setError(error), true)
                }
                .collect { (next, articles) ->
                    requestData = next
                    val items = builder.appendTimeline(articles, showOnlyText(), next.hasNext())
                    // An area without articles ends in the list's empty state.
                    publish(if (builder.hasTimeline()) items else items + PrefectureItem.ErrorItem(TimelineFooterError(Error.EMPTY_LIST)), true)
                }
            loadState.value = if (refreshing) LoadState.Refreshing(false) else LoadState.Idle
        }
    }

    private fun publish(items: List<PrefectureItem>, answered: Boolean) {
        if (answered) loaded = true
        listState.value = ListState(items, loaded)
    }

    fun updateViewState(state: ViewState) {
        viewState = state
    }

    /** Sends the page view when the tab is shown and its list is not loading. */
    fun notifyViewState(state: ViewState) {
        viewState = state
        if (!state.isTabSelected || state.isLoading) return
        sendPageView()
    }

    /** A later page arrived: the page view is sent if the tab was shown before any was sent. */
    fun onListUpdated(state: ViewState) {
        viewState = state
        if (!pageViewSent && state.isTabSelected && !state.isLoading) {
            sendPageView()
        }
    }

    /** The home pager moved; a return to this page counts as a new page view. */
    fun selectPage(position: Int) {
        val changed = pagePosition != position
        pagePosition = position
        if (changed && viewState.isTabSelected && !viewState.isLoading) {
            sendPageView()
        }
    }

    private fun sendPageView() {
        pageViewSent = true
        logBuilder = CustomLogBuilder(spaceId())
        logBuilder.initDefaults()
        logBuilder.setPageType("list")
        logBuilder.setContentType(contentType())
        logBuilder.setCategoryPath(tab.areaCode)
        logBuilder.sendViewAsync()
        pageViewService.send(PageView(screenName(), spaceId()))
    }

    /** An article or a spot was tapped. */
    fun onItemClicked(item: Any) {
        when (item) {
            is PrefectureArticleItem -> logBuilder.sendClickRaw(MODULE, LINK_ARTICLE, item.index + 1)
            else -> logBuilder.sendClickRaw(MODULE_SPOT, LINK_SPOT)
        }
    }

    /** The area name was tapped (it opens the area settings). */
    fun onHeaderClicked() {
        logBuilder.sendClickRaw(MODULE, LINK_AREA_SETTING)
    }

    /** A spot opened its destination; the destination's log data is sent as an event. */
    fun onSpotTransition(logData: Any) {
        logBuilder.sendEvent(EVENT_SPOT_TRANSITION, hashMapOf("data" to logData.toString()))
    }

    private fun screenName(): ScreenName = when (tab) {
        AreaTab.PrefectureOneTab -> ScreenName.LIST_PREFECTURE_FIRST
        AreaTab.PrefectureTwoTab -> ScreenName.LIST_PREFECTURE_SECOND
    }

    private fun spaceId(): String = when (tab) {
        AreaTab.PrefectureOneTab -> SPACE_ID_FIRST
        AreaTab.PrefectureTwoTab -> SPACE_ID_SECOND
    }

    private fun contentType(): String = when (tab) {
        AreaTab.PrefectureOneTab -> "pref1"
        AreaTab.PrefectureTwoTab -> "pref2"
    }

    private companion object {
        const val SPACE_ID_FIRST = "2080327439"
        const val SPACE_ID_SECOND = "2080434092"
        const val MODULE = "splt_img"
        const val MODULE_SPOT = "spot"
        const val LINK_SPOT = "spot"
        const val LINK_ARTICLE = "nw_hl_tn"
        const val LINK_AREA_SETTING = "loc_set"
        const val EVENT_SPOT_TRANSITION = "spot_transition"
    }
}
