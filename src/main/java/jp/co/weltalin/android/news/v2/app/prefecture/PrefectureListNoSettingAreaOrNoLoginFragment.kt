/*
 * Shows a list of prefecture area items and turns each tapped item into a login, area-settings,
 * location or spot action. Clicks go through clickListener, which first forwards every item to the
 * view model and then branches on the item's type. Login state decides whether an action runs now
 * or after the login callback. The selectedTab field is shared by the tab and page callbacks and
 * by isPageSelected. Each time the page is shown, changes or is hidden, the view model gets a
 * fresh UiState.
 */
package jp.co.weltalin.android.news.v2.app.prefecture

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import jp.co.weltalin.android.news.app.view.pager.NewsPageFragment
import app.binding.RefreshListBinding2
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.activity.GeneralActivity
import jp.co.weltalin.android.news.app.fragment.dialog.PermissionRequestFragment
import jp.co.weltalin.android.news.libs.location.NewsLocation
import jp.co.weltalin.android.news.libs.location.NewsLocationUtil
import jp.co.weltalin.android.news.libs.settings.data.AreaSettingData
import jp.co.weltalin.android.news.libs.settings.model.AreaSettings
import jp.co.weltalin.android.news.libs.tools.AppUtil
import jp.co.weltalin.android.news.libs.tools.AreaSettingUtil
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect
import jp.co.weltalin.android.news.v2.app.home.ScrollTouchListener
import jp.co.weltalin.android.news.v2.app.home.HomeSharedViewModel
import jp.co.weltalin.android.news.v2.domain.SpotItem
import app.listener2.AreaSettingsFragment
import news.browser.SpotTransitionHandler

class PrefectureListNoSettingAreaOrNoLoginFragment :
    PrefecturePageFragment(),
    PermissionRequestFragment.PermissionResultListener,
    NewsLocationUtil.OnLocationListener,
    PrefectureFragment.Listener {
    private val viewModel: PrefectureNoSettingAreaViewModel by viewModels()

    private val sharedViewModel: HomeSharedViewModel by activityViewModels()
    /**
     * Only the value 1 counts as selected in isPageSelected. onCreate resets this to 1, and
     * onTabSelected and onPageSelected overwrite it.
     */
    private var selectedTab = 3

    /**
     * This is set only when an inflater is supplied, so all view access goes through safe calls.
     */
    private var binding: RefreshListBinding2? = null
    private lateinit var recyclerAdapter: PrefectureNoSettingAreaRecyclerAdapter

    /**
     * Nothing happens while the fragment has no activity. Otherwise the event is sent to the view
     * model before any type-specific action runs.
     */
    private val clickListener: (Any) -> Unit = { data ->
        val activity = activity
        if (activity != null) {
            viewModel.sendEvent(data)
            if (data is ClickEvents.LoginEvent) {
                val context = context
                if (context != null) {
                    // The intent is built before the login check so the same intent can be
                    // launched from the login callback.
                    val intent = GeneralActivity.Builder(context, AreaSettingsFragment::class.java)
                        .setFragmentArguments(AreaSettingsFragment.createArguments(context, AreaSettings.Area.NEWS_PREFECTURE2))
                        .build()
                    if (OldYConnect.isLoggedIn(context)) {
                        startActivity(intent)
                    } else {
                        // The login callback runs startActivityWhenLoggedIn, which launches only
                        // if the login succeeded and the fragment is still visible.
                        OldYConnect.startLogin(activity) { isLogin ->
                            startActivityWhenLoggedIn(intent, isLogin)
                        }
                    }
                }
            } else if (data is ClickEvents.NoSettingAreaEvent) {
                val context = context
                if (context != null) {
                    if (OldYConnect.isLoggedIn(context)) {
                        // Results come back through the OnLocationListener callbacks below,
                        // onLoadingChanged and onError.
                        NewsLocationUtil.requestLocation(this@PrefectureListNoSettingAreaOrNoLoginFragment)
                    } else {
                        OldYConnect.startLogin(activity) { isLogin ->
                            requestLocationWhenLoggedIn(isLogin)
                        }
                    }
                }
            } else if (data is ClickEvents.NoLoginEvent) {
                OldYConnect.startLogin(activity) { isLogin ->
                    refreshWhenLoggedIn(isLogin)
                }
            } else if (data is SpotItem) {
                // The spot passed back by the handler is logged through the view model.
                SpotTransitionHandler(activity).handleSpot(data) { spot ->
                    viewModel.logSpot(spot)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedTab = 1
        // Loading starts once per fragment instance, before any view exists. The observer set up
        // in onViewCreated receives whatever value the load has produced.
        viewModel.load()
    }

    override fun onCreateContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.let {
            binding = RefreshListBinding2.inflate(it, container, false)
            binding?.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is built for each view. Because it is lateinit, it must not be read before
        // this point.
        recyclerAdapter = PrefectureNoSettingAreaRecyclerAdapter(clickListener)
        binding?.recyclerView?.apply {
            adapter = recyclerAdapter
            // One listener instance handles both touch and scroll and posts its pair of values to
            // the activity-scoped shared view model.
            val listener = ScrollTouchListener { sharedViewModel.postScrollEvent(it.first, it.second) }.also { listener ->
                setOnTouchListener(listener)
                addOnScrollListener(listener)
            }
        }
        binding?.refreshLayout?.apply {
            setColorSchemeColors(
                *resources.getIntArray(R.array.swipe_refresh_colors)
            )
            setOnRefreshListener {
                onRefresh()
            }
        }
        // Tied to the view lifecycle, so updates stop when the view is destroyed. The first
        // emission hides the progress bar.
        viewModel.areas.observe(viewLifecycleOwner) { areas ->
            binding?.progressBar?.visibility = View.GONE
            recyclerAdapter.submitList(areas)
        }
    }

    /**
     * A pull-to-refresh only changes the header colour. The list itself is not reloaded here.
     */
    private fun onRefresh() {
        sharedViewModel.showHeaderColor()
    }

    private fun startActivityWhenLoggedIn(intent: Intent, isLogin: Boolean) {
        // The login callback may arrive after the fragment is hidden, in which case neither the
        // refresh nor the launch happens.
        if (isVisible && isLogin) {
            viewModel.refresh()
            startActivity(intent)
        }
    }

    private fun requestLocationWhenLoggedIn(isLogin: Boolean) {
        if (isVisible && isLogin) {
            viewModel.refresh()
            NewsLocationUtil.requestLocation(this@PrefectureListNoSettingAreaOrNoLoginFragment)
        }
    }

    private fun refreshWhenLoggedIn(isLogin: Boolean) {
        // Unlike the other login callbacks, this one refreshes after a successful login without
        // checking visibility.
        if (!isLogin) return
        viewModel.refresh()
    }

    /**
     * Built from isPageSelected and pageKey at the moment of the call.
     */
    private fun createUiState(): PrefectureNoSettingAreaViewModel.UiState {
        return PrefectureNoSettingAreaViewModel.UiState(
            isPageSelected(),
            pageKey
        )
    }

    override fun onTabSelected(position: Int) {
        selectedTab = position
        viewModel.sendEvent(ClickEvents.TabEvent(position))
    }

    override fun getRecyclerView(): View? {
        return binding?.recyclerView
    }

    override fun onSettingDataReady(data: AreaSettingData?) {
        // Applies the received data to the NEWS_PREFECTURE2 area using the application context,
        // then hides the header colour.
        AreaSettingUtil.applyArea(
            AppContextHolder.getContext(),
            data,
            AreaSettings.Area.NEWS_PREFECTURE2
        )
        sharedViewModel.hideHeaderColor()
    }

    // Selected only while the parent page is selected and tab 1 is active
    override fun isPageSelected(): Boolean {
        parentFragment ?: return false

        // For example, if the parent NewsPageFragment is the current page and selectedTab is 1,
        // this returns true. With selectedTab 2 it returns false.
        return (parentFragment as? NewsPageFragment)?.isCurrentPage() == true &&
                selectedTab == 1
    }

    override fun onShown() {
        super.onShown()
        viewModel.updateState(createUiState())
    }

    override fun onPageChanged(position: Int) {
        super.onPageChanged(position)
        viewModel.updateState(createUiState())
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        // When no prefecture setting is needed, the refresh indicator and the state are left
        // untouched.
        if (!AreaSettings.needsPrefectureSetting(context)) return
        setRefreshing(false)
        // The state is pushed only when the page becomes hidden.
        if (isVisible) return
        viewModel.updateState(createUiState())
    }

    override fun onPermissionGranted() {
        val activity = activity ?: return
        // Location is requested only with an enabled provider; otherwise the user is sent to a
        // settings dialog.
        if (NewsLocation.isProviderEnabled(activity)) {
            NewsLocationUtil.requestLocation(this)
        } else {
            NewsLocationUtil.showLocationSettingsDialog(this)
        }
    }

    override fun onPermissionDenied() {}

    override fun onPermissionPermanentlyDenied() {
        // After a permanent denial, a dialog shows the prefecture-specific permission message.
        AppUtil.showPermissionDialog(this, R.string.news_open_permission_message_pref)
    }

    override fun onCancel() {}

    override fun onLoadingChanged(isLoading: Boolean) {
        // The view model reloads only when loading begins while the fragment is visible.
        if (isLoading && isVisible) {
            viewModel.reload()
        }
    }

    override fun onError(errorCode: Int) {
        val activity = activity ?: return
        // Every error code produces the same short failure toast.
        Toast.makeText(activity, R.string.news_location_failure, Toast.LENGTH_SHORT).show()
    }

    override fun onPageSelected(position: Int) {
        // The pager position is stored as the tab, so position 1 counts as selected only while the
        // parent page is current.
        selectedTab = position
        viewModel.updateState(createUiState())
    }
}
