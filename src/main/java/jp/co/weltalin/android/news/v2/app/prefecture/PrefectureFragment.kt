package jp.co.weltalin.android.news.v2.app.prefecture

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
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
        private const val KEY_TAB_POSITION = "key_tab_position"

        /** The page opens on the area tab the user chose last. */
        @JvmStatic
        fun newInstance(context: Context): PrefectureFragment =
            PrefectureFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_TAB_POSITION, AreaTab.getCurrentTab(context).toPosition())
                }
            }
    }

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
        if (childFragmentManager.findFragmentById(containerId) == null) {
            childFragmentManager.beginTransaction()
                .replace(containerId, createChild())
                .commitNow()
        }
    }

    private fun createChild(): Fragment {
        val context = requireContext()
        return if (AreaSettings.needsPrefectureSetting(context) || !OldYConnect.isLoggedIn(context)) {
            PrefectureListNoSettingAreaOrNoLoginFragment()
        } else {
            PrefectureListFragment.newInstance(arguments?.getInt(KEY_TAB_POSITION, 0) ?: 0)
        }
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
        (child as? Listener)?.onVisibilityChanged(isVisibleToUser)
    }

    override fun onRefreshed(success: Boolean) {
        super.onRefreshed(success)
        (child as? Callback)?.onTabVisibilityChanged(success)
    }

    override fun onRetry() {
        (child as? Callback)?.loadPage(0)
    }
}
