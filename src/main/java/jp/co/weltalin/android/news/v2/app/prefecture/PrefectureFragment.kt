package jp.co.weltalin.android.news.v2.app.prefecture

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import category.CommonCategoryFragment
import area.tab.AreaTab
import jp.co.weltalin.android.news.libs.settings.data.AreaSettingData
import jp.co.weltalin.android.news.libs.settings.model.AreaSettings
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect

/**
 * The home pager's "prefecture" page. It holds one child page: the article list of the selected
 * area tab, or, while no area is set or the user is not logged in, the page that asks for them.
 */
class PrefectureFragment : CommonCategoryFragment() {

    /** Implemented by the area article list (PrefectureListFragment). */
    interface Callback {
        fun onPageChanged(position: Int)
        fun onTabSelected(position: Int)
        fun loadPage(page: Int)
        fun onTabVisibilityChanged(isSuccess: Boolean)
    }

    /** Implemented by the page shown while no area is set or the user is not logged in. */
    interface Listener {
        fun onCreateContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View?
        fun onTabSelected(position: Int)
        fun getRecyclerView(): View?
        fun onSettingDataReady(data: AreaSettingData?)
        fun isPageSelected(): Boolean
        fun onShown() {}
        fun onPageChanged(position: Int) {}
        fun onVisibilityChanged(isVisible: Boolean) {}
    }

    companion object {
        /** The page opens on the area tab the user chose last (PrefectureViewModel). */
        @JvmStatic
        fun newInstance(context: Context): PrefectureFragment = PrefectureFragment()
    }

    private val prefectureViewModel: PrefectureViewModel by activityViewModels()

    private val containerId = View.generateViewId()

    override fun getCategory(): String = "prefecture"

    override fun onCreateContentView(
        inflater: LayoutInflater?, contentsView: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val context = inflater?.context ?: return null
        return FrameLayout(context).apply { id = containerId }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showChild()
    }

    /**
     * Puts in the child that the area settings and the login ask for now: the page that asks for them, or the list
     * of the chosen tab while its area is set, else of the tab whose area is set on that page (PrefectureTwoTab).
     * A list that stays loads its area again when the area changed meanwhile. False when the child shown stays as it was.
     */
    private fun showChild(): Boolean {
        val context = requireContext()
        val tab = if (AreaSettings.needsPrefectureSetting(context) || !OldYConnect.isLoggedIn(context)) null
            else prefectureViewModel.getSelectedTab().value?.takeIf { AreaSettings.getSetting(context, it.area)?.isSet == true }
                ?: AreaTab.PrefectureTwoTab
        tab?.let { prefectureViewModel.selectTab(it) }
        val tag = tab?.let { "list" + it.toPosition() } ?: "setting"
        if (child?.tag == tag) {
            if (tab?.isAreaSettingChanged(context) != true) return false
            (child as Callback).onTabVisibilityChanged(true)
        } else {
            childFragmentManager.beginTransaction()
                .replace(containerId, tab?.let { PrefectureListFragment.newInstance(it.toPosition()) }
                    ?: PrefectureListNoSettingAreaOrNoLoginFragment(), tag)
                .commitNow()
        }
        return true
    }

    private val child: Fragment?
        get() = if (isAdded) childFragmentManager.findFragmentById(containerId) else null

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        when (val page = child) {
            is Callback -> page.onPageChanged(position)
            is Listener -> page.onPageChanged(position)
        }
    }

    override fun onVisibilityChanged(isFirstTime: Boolean) {
        super.onVisibilityChanged(isFirstTime)
        if (userVisibleHint) showChild()
        (child as? Listener)?.onVisibilityChanged(isVisibleToUser)
    }

    override fun onRefreshed(success: Boolean) {
        super.onRefreshed(success)
        if (showChild()) return
        (child as? Callback)?.onTabVisibilityChanged(success)
        // The page that asks for the settings has nothing to load: its pull ends here.
        if (child is Listener) setRefreshing(false)
    }

    override fun onRetry() {
        (child as? Callback)?.loadPage(0)
    }
}
