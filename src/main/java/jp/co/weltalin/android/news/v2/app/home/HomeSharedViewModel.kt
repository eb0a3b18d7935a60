/*
 * Shares one-off events between the home screen and its pages. Each private MutablePublishLiveData
 * is written only by this class and exposed as a PublishLiveData property for observers. Most
 * public methods just emit one value, but a few decide first. checkShowDialog asks the campaign
 * repository and the login state. onCategoryPageChanged turns a page into a palette color and then
 * a page event. changeScroll flips a stored fixed-header flag before deciding whether to expand
 * the header. Full-screen video state uses a plain MutableLiveData, so it keeps its latest value.
 */
package jp.co.weltalin.android.news.v2.app.home

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import appcontext.getAppContext
import jp.co.weltalin.android.news.libs.tools.AppColorUtil
import jp.co.weltalin.android.news.libs.tools.Preferences
import jp.co.weltalin.android.news.v2.domain.Campaign
import jp.co.weltalin.android.news.v2.domain.CampaignRepository2
import jp.co.weltalin.android.news.v2.domain.YConnect
import jp.co.weltalin.android.news.v2.domain.actionprogram.ActionProgramCampaignServiceImpl
import kotlin.Pair
import news.ui.ext.MutablePublishLiveData
import news.ui.ext.PublishLiveData

/**
 * The campaign repository defaults to ActionProgramCampaignServiceImpl but can be passed in, which
 * lets checkShowDialog be driven by another CampaignRepository2.
 */
class HomeSharedViewModel(private val campaignService: CampaignRepository2 = ActionProgramCampaignServiceImpl()) : ViewModel(), LifecycleObserver {
    /**
     * Written only by checkShowDialog, and only when its conditions hold.
     */
    private val mutableShowDialogEvent = MutablePublishLiveData<Unit>()
    val showDialogEvent: PublishLiveData<Unit> = mutableShowDialogEvent
    private val mutableShowHelpEvent = MutablePublishLiveData<Unit>()
    /** The help menu's "usage" item: the host screen shows the usage help. */
    val showHelpEvent: PublishLiveData<Unit> = mutableShowHelpEvent

    private val mutableReCreateEvent = MutablePublishLiveData<Int>()
    private val mutableSortEvent = MutablePublishLiveData<Unit>()
    private val mutableTabClickEvent = MutablePublishLiveData<Int>()
    private val mutableTabLongClickEvent = MutablePublishLiveData<Unit>()

    private val mutableScrollToTopEvent = MutablePublishLiveData<Unit>()
    private val mutableScrolledTopEvent = MutablePublishLiveData<Unit>()
    private val mutableBackKeyTapEvent = MutablePublishLiveData<Unit>()

    /**
     * Unlike the event fields, a plain MutableLiveData keeps the last FullScreenState and delivers
     * it to every observer that starts observing later.
     */
    private val mutableLiveFullScreenData = MutableLiveData<FullScreenState>()

    private val mutableBackHomeTopMenuTapEvent = MutablePublishLiveData<Unit>()
    /**
     * true means expand and false means collapse. expandAppBar, showQuickReturn,
     * applyScrollPreference and collapseAppBar all share it.
     */
    private val mutableAppBarExpandEvent = MutablePublishLiveData<Boolean>()
    private val mutableScrollEvent = MutablePublishLiveData<Pair<Int, MotionEvent>>()

    private val mutableCategoryTabBottomMarginVisibilityEvent = MutablePublishLiveData<Int>()

    private val mutableHomeCategoryChangeEvent = MutablePublishLiveData<Int>()

    private val mutableHeaderColorChangeEvent = MutablePublishLiveData<Int>()
    /**
     * showHeaderColor and retry both send true, and hideHeaderColor sends false, so observers
     * cannot tell a retry from showHeaderColor.
     */
    private val mutableReloadEvent = MutablePublishLiveData<Boolean>()
    /**
     * While true, notifyEmptyOnResume emits nothing.
     */
    var shouldFinish = false

    fun updateTabColor() {
        val tabColor = AppColorUtil.pickColor(0, getAppContext())
        mutableHeaderColorChangeEvent.setValue(tabColor)
    }

    fun showHelp() {
        mutableShowHelpEvent.setValue(Unit)
    }

    fun checkShowDialog() {
        when (val campaign = campaignService.getCampaign()) {
            is Campaign.ActionProgram -> {
                // isLogin is checked first, so needShowDialog is never called for a logged-out
                // user. Campaigns other than ActionProgram fall to the empty else branch and show
                // nothing.
                if (YConnect.isLogin() && campaign.needShowDialog()) {
                    mutableShowDialogEvent.setValue(Unit)
                }
            }
            else -> {}
        }
    }

    fun onCategoryPageChanged(page: Int) {
        // The page wraps around the palette: with 5 colors, page 7 gets colors[2]. The palette
        // must be non-empty, or the remainder throws ArithmeticException. The color is sent before
        // the page index.
        mutableHeaderColorChangeEvent.setValue(
            AppColorUtil.getPaletteColors(getAppContext()).let { colors ->
                colors[page % colors.size]
            })
        mutableHomeCategoryChangeEvent.setValue(page)
    }

    fun notifyEmptyOnResume() {
        if (shouldFinish) {
            return
        }
        mutableEmptyOnResumeEvent.setValue(Unit)
    }

    private fun hideCategoryTabBottomMargin() {
        mutableCategoryTabBottomMarginVisibilityEvent.setValue(View.GONE)
    }

    private fun showCategoryTabBottomMargin() {
        mutableCategoryTabBottomMarginVisibilityEvent.setValue(View.VISIBLE)
    }

    val reCreateEvent: PublishLiveData<Int> get() = mutableReCreateEvent

    val sortEvent: PublishLiveData<Unit> get() = mutableSortEvent

    val tabClickEvent: PublishLiveData<Int> get() = mutableTabClickEvent

    /**
     * At the top of the scroll the margin becomes View.GONE, otherwise View.VISIBLE.
     */
    fun updateCategoryTabBottomMargin(isScrollTop: Boolean) {
        if (isScrollTop) {
            hideCategoryTabBottomMargin()
        } else {
            showCategoryTabBottomMargin()
        }
    }

    /**
     * The view and callback travel with the state so the observer can attach the view and later
     * end it through the callback.
     */
    fun showFullScreen(liveView: ViewGroup, chromeCallback: WebChromeClient.CustomViewCallback) {
        mutableLiveFullScreenData.value =
            FullScreenState(
                true,
                liveView,
                chromeCallback
            )
    }

    fun postScrollEvent(scrollY: Int, event: MotionEvent) {
        mutableScrollEvent.setValue(Pair(scrollY, event))
    }

    fun expandAppBar() {
        mutableAppBarExpandEvent.setValue(true)
    }

    /** The header shows again (quick return) when a list screen comes up. */
    fun showQuickReturn() = expandAppBar()

    /** A fixed header (the list menu's scroll switch) is kept expanded. */
    fun applyScrollPreference() {
        // Reads the "home" preferences, defaulting to false. This only ever expands the header and
        // never collapses it.
        if (Preferences(getAppContext(), "home").getBoolean(FIXED_HEADER, false)) expandAppBar()
    }

    /** The list menu's scroll switch: flips between a fixed header and one that scrolls away. */
    fun changeScroll() {
        val prefs = Preferences(getAppContext(), "home")
        // The write comes before applyScrollPreference, so the new value is the one read. false
        // becomes true and expands the header, while true becomes false and emits nothing.
        prefs.putBoolean(FIXED_HEADER, !prefs.getBoolean(FIXED_HEADER, false))
        applyScrollPreference()
    }

    fun showHeaderColor() {
        mutableReloadEvent.setValue(true)
    }

    /**
     * A page's retry after a load error: asks the home screen to load again, on reloadEvent like
     * showHeaderColor.
     */
    fun retry() {
        mutableReloadEvent.setValue(true)
    }

    /**
     * The bottom navigation menu id goes out on reCreateEvent.
     */
    fun requestReloadWithMenuId(bottomNavMenuId: Int) {
        mutableReCreateEvent.setValue(bottomNavMenuId)
    }

    fun hideHeaderColor() {
        mutableReloadEvent.setValue(false)
    }

    fun hideFullScreen() {
        // The hidden state carries null view and callback, so observers must handle nulls whenever
        // the flag is false.
        mutableLiveFullScreenData.value = FullScreenState(false, null, null)
    }

    fun notifyTabLongClick() { mutableTabLongClickEvent.setValue(Unit) }

    fun notifyScrollToTop() { mutableScrollToTopEvent.setValue(Unit) }

    fun notifyScrolledTop() { mutableScrolledTopEvent.setValue(Unit) }

    fun requestSort() { mutableSortEvent.setValue(Unit) }

    fun notifyTabClick(index: Int) { mutableTabClickEvent.setValue(index) }

    fun notifyBackHomeTopMenuTap() { mutableBackHomeTopMenuTapEvent.setValue(Unit) }

    fun notifyBackKeyTap() { mutableBackKeyTapEvent.setValue(Unit) }

    fun collapseAppBar() { mutableAppBarExpandEvent.setValue(false) }

    val appBarExpandEvent: PublishLiveData<Boolean> get() = mutableAppBarExpandEvent

    val backHomeTopMenuTapEvent: PublishLiveData<Unit> get() = mutableBackHomeTopMenuTapEvent

    val backKeyTapEvent: PublishLiveData<Unit> get() = mutableBackKeyTapEvent

    val categoryTabBottomMarginVisibilityEvent: PublishLiveData<Int> get() = mutableCategoryTabBottomMarginVisibilityEvent

    /**
     * These properties are getters, so they read the field at call time. A plain initializer here
     * would run before the field at the end of the class is set.
     */
    val emptyOnResumeEvent: PublishLiveData<Unit> get() = mutableEmptyOnResumeEvent

    // Carries the header color picked from the app color palette
    val headerColorChangeEvent: PublishLiveData<Int> get() = mutableHeaderColorChangeEvent

    val homeCategoryChangeEvent: PublishLiveData<Int> get() = mutableHomeCategoryChangeEvent

    val liveFullScreenData: LiveData<FullScreenState> get() = mutableLiveFullScreenData

    val reloadEvent: PublishLiveData<Boolean> get() = mutableReloadEvent

    val scrollEvent: PublishLiveData<Pair<Int, MotionEvent>> get() = mutableScrollEvent

    val tabLongClickEvent: PublishLiveData<Unit> get() = mutableTabLongClickEvent

    val scrollToTopEvent: PublishLiveData<Unit> get() = mutableScrollToTopEvent

    val scrolledTopEvent: PublishLiveData<Unit> get() = mutableScrolledTopEvent

    private val mutableEmptyOnResumeEvent = MutablePublishLiveData<Unit>()

    /**
     * FIXED_HEADER is the single key that applyScrollPreference and changeScroll both read and
     * write.
     */
    private companion object {
        const val FIXED_HEADER = "fixed_header"
    }
}
