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
import jp.co.weltalin.android.news.v2.domain.Campaign
import jp.co.weltalin.android.news.v2.domain.CampaignRepository2
import jp.co.weltalin.android.news.v2.domain.YConnect
import jp.co.weltalin.android.news.v2.domain.actionprogram.ActionProgramCampaignServiceImpl
import kotlin.Pair
import news.ui.ext.MutablePublishLiveData
import news.ui.ext.PublishLiveData

class HomeSharedViewModel(private val campaignService: CampaignRepository2 = ActionProgramCampaignServiceImpl()) : ViewModel(), LifecycleObserver {
    private val mutableShowDialogEvent = MutablePublishLiveData<Unit>()
    val showDialogEvent: PublishLiveData<Unit> = mutableShowDialogEvent

    private val mutableReCreateEvent = MutablePublishLiveData<Int>()
    private val mutableSortEvent = MutablePublishLiveData<Unit>()
    private val mutableTabClickEvent = MutablePublishLiveData<Int>()
    private val mutableTabLongClickEvent = MutablePublishLiveData<Unit>()

    private val mutableScrollToTopEvent = MutablePublishLiveData<Unit>()
    private val mutableScrolledTopEvent = MutablePublishLiveData<Unit>()
    private val mutableBackKeyTapEvent = MutablePublishLiveData<Unit>()

    /**
     * Plain LiveData rather than a publish stream, so the last full-screen state is kept and given
     * to observers that subscribe later.
     */
    private val mutableLiveFullScreenData = MutableLiveData<FullScreenState>()

    private val mutableBackHomeTopMenuTapEvent = MutablePublishLiveData<Unit>()
    /**
     * true expands the app bar and false collapses it; both go through this one stream.
     */
    private val mutableAppBarExpandEvent = MutablePublishLiveData<Boolean>()
    private val mutableScrollEvent = MutablePublishLiveData<Pair<Int, MotionEvent>>()

    private val mutableCategoryTabBottomMarginVisibilityEvent = MutablePublishLiveData<Int>()

    private val mutableHomeCategoryChangeEvent = MutablePublishLiveData<Int>()

    private val mutableHeaderColorChangeEvent = MutablePublishLiveData<Int>()
    private val mutableReloadEvent = MutablePublishLiveData<Boolean>()
    /**
     * When set, notifyEmptyOnResume stops emitting; nothing here resets it.
     */
    var shouldFinish = false

    fun updateTabColor() {
        // Unlike onCategoryPageChanged, the color here does not depend on a page index.
        val tabColor = AppColorUtil.pickColor(0, getAppContext())
        mutableHeaderColorChangeEvent.value = tabColor
    }

    fun checkShowDialog() {
        when (val campaign = campaignService.getCampaign()) {
            is Campaign.ActionProgram -> {
                // Only ActionProgram campaigns can raise the dialog, and only for a logged-in
                // user; any other campaign emits nothing.
                if (YConnect.isLogin() && campaign.needShowDialog()) {
                    mutableShowDialogEvent.value = Unit
                }
            }
        }
    }

    fun onCategoryPageChanged(page: Int) {
        // The page index wraps around the palette: with 5 colors, page 7 gets colors[2]. An empty
        // palette makes the modulo throw.
        mutableHeaderColorChangeEvent.value =
            AppColorUtil.getPaletteColors(getAppContext()).let { colors ->
                colors[page % colors.size]
            }
        mutableHomeCategoryChangeEvent.value = page
    }

    fun notifyEmptyOnResume() {
        if (shouldFinish) {
            return
        }
        mutableEmptyOnResumeEvent.value = Unit
    }

    private fun hideCategoryTabBottomMargin() {
        mutableCategoryTabBottomMarginVisibilityEvent.value = View.GONE
    }

    private fun showCategoryTabBottomMargin() {
        mutableCategoryTabBottomMarginVisibilityEvent.value = View.VISIBLE
    }

    val reCreateEvent: PublishLiveData<Int> get() = mutableReCreateEvent

    val sortEvent: PublishLiveData<Unit> get() = mutableSortEvent

    val tabClickEvent: PublishLiveData<Int> get() = mutableTabClickEvent

    /**
     * At the scroll top the margin is GONE; anywhere else it is VISIBLE.
     */
    fun updateCategoryTabBottomMargin(isScrollTop: Boolean) {
        if (isScrollTop) {
            hideCategoryTabBottomMargin()
        } else {
            showCategoryTabBottomMargin()
        }
    }

    fun showFullScreen(liveView: ViewGroup, chromeCallback: WebChromeClient.CustomViewCallback) {
        mutableLiveFullScreenData.value =
            FullScreenState(
                true,
                liveView,
                chromeCallback
            )
    }

    fun postScrollEvent(scrollY: Int, event: MotionEvent) {
        mutableScrollEvent.value = Pair(scrollY, event)
    }

    fun expandAppBar() {
        mutableAppBarExpandEvent.value = true
    }

    /**
     * Shares reloadEvent with hideHeaderColor: true here, false there.
     */
    fun showHeaderColor() {
        mutableReloadEvent.value = true
    }

    fun requestReloadWithMenuId(bottomNavMenuId: Int) {
        mutableReCreateEvent.value = bottomNavMenuId
    }

    fun hideHeaderColor() {
        mutableReloadEvent.value = false
    }

    fun hideFullScreen() {
        // The hidden state holds no view or callback, so the last ones are not kept.
        mutableLiveFullScreenData.value = FullScreenState(false, null, null)
    }

    fun notifyTabLongClick() { mutableTabLongClickEvent.value = Unit }

    fun notifyScrollToTop() { mutableScrollToTopEvent.value = Unit }

    fun notifyScrolledTop() { mutableScrolledTopEvent.value = Unit }

    fun requestSort() { mutableSortEvent.value = Unit }

    fun notifyTabClick(index: Int) { mutableTabClickEvent.value = index }

    fun notifyBackHomeTopMenuTap() { mutableBackHomeTopMenuTapEvent.value = Unit }

    fun notifyBackKeyTap() { mutableBackKeyTapEvent.value = Unit }

    fun collapseAppBar() { mutableAppBarExpandEvent.value = false }

    val appBarExpandEvent: PublishLiveData<Boolean> get() = mutableAppBarExpandEvent

    val backHomeTopMenuTapEvent: PublishLiveData<Unit> get() = mutableBackHomeTopMenuTapEvent

    val backKeyTapEvent: PublishLiveData<Unit> get() = mutableBackKeyTapEvent

    val categoryTabBottomMarginVisibilityEvent: PublishLiveData<Int> get() = mutableCategoryTabBottomMarginVisibilityEvent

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

    /**
     * Declared last but read only from methods and getters, which run after construction; reading
     * it from an earlier initializer or init block would see null.
     */
    private val mutableEmptyOnResumeEvent = MutablePublishLiveData<Unit>()
}
