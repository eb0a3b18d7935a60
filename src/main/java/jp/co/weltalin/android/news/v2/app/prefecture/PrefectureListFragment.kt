/*
 * Shows one area tab's prefecture news list in a swipe-to-refresh RecyclerView, driven by a
 * PrefectureListViewModel built in onCreate from the tab position given to newInstance.
 * onViewCreated wires the adapter, scroll listeners and refresh gesture, then observes the load
 * state to drive the spinners and the list state to submit items. After a loaded list, and on tab,
 * page and visibility changes, the fragment pushes a fresh ViewState of tab-selection and loading
 * flags to the view model. Item clicks are routed by item type to detail screens, area settings,
 * spot handling, ad URLs or a reload.
 */
package jp.co.weltalin.android.news.v2.app.prefecture

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import ad.AdItem
import area.tab.AreaTab
import autoplay.AutoPlayController
import news.browser.SpotTransitionHandler
import news.browser.UrlOpener
import category.CommonCategoryFragment
import app.binding.RefreshListBinding2
import news.ui.ext.isScrolledToTop
import news.ui.ext.onScrolledToBottom
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.activity.GeneralActivity
import jp.co.weltalin.android.news.libs.detail.DetailBuilder
import jp.co.weltalin.android.news.libs.tools.AppUtil
import jp.co.weltalin.android.news.libs.tools.Network
import jp.co.weltalin.android.news.v2.app.home.HomeSharedViewModel
import jp.co.weltalin.android.news.v2.app.home.ScrollTouchListener
import jp.co.weltalin.android.news.v2.app.home.getActionBarSize
import jp.co.weltalin.android.news.v2.app.navigation.NavigationActivity
import jp.co.weltalin.android.news.v2.app.navigation.getNavigationState
import jp.co.weltalin.android.news.v2.app.top.viewholder.TimelineFooterState
import jp.co.weltalin.android.news.v2.app.topicsdetail.TopicsDetailActivity
import jp.co.weltalin.android.news.v2.domain.SpotItem
import app.listener2.AreaSettingsFragment

class PrefectureListFragment : CommonCategoryFragment(), PrefectureFragment.Callback {

  /**
   * Assigned in onCreate; isTabSelected and every observer read it, so they must not run before
   * onCreate.
   */
  private lateinit var prefectureListViewModel: PrefectureListViewModel
  private val sharedViewModel: HomeSharedViewModel by activityViewModels()
  /**
   * Activity-scoped, so it is shared by the sibling tab fragments; it decides which area tab
   * counts as selected.
   */
  private val prefectureViewModel: PrefectureViewModel by activityViewModels()
  /**
   * Set in onCreateContentView; every access uses safe calls, so they do nothing while it is null.
   */
  private var binding: RefreshListBinding2? = null

  /**
   * Built anew on each call, so the update and notify calls each read the current selection and
   * loading flags.
   */
  private fun createViewState(): PrefectureListViewModel.ViewState {
    return PrefectureListViewModel.ViewState(
      isTabSelected(),
      isLoading()
    )
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)

    // Only the selected tab reacts to rotation; the same landscape flag goes to setLandscape and
    // refresh.
    if (isTabSelected()) {
      val landscapeMode = AppUtil.isLandscapeMode(context)
      prefectureListViewModel.setLandscape(landscapeMode)
      prefectureListViewModel.refresh(landscapeMode)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // getInt defaults to 0 when the key is missing, giving AreaTab.from(0); PrefectureOneTab
    // applies only when there is no arguments bundle at all. For example, newInstance(2) yields
    // AreaTab.from(2).
    val areaTab = arguments?.getInt(KEY_TAB_POSITION, 0)?.let {
      AreaTab.from(it)
    } ?: AreaTab.PrefectureOneTab
    // The factory is used directly, not through a ViewModelProvider
    prefectureListViewModel = PrefectureListViewModelFactory(areaTab).create(PrefectureListViewModel::class.java)

    // Loading starts before the view exists; results arrive through the LiveData observed in
    // onViewCreated.
    prefectureListViewModel.load()
  }

  override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
    RefreshListBinding2.inflate(inflater, container, false).run {
      binding = this
      root
    }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The lambda casts the host to NavigationActivity, so any other host throws when the adapter
    // asks for the navigation view.
    val adapter = PrefectureListRecyclerAdapter(onItemClickListener, onItemLongClickListener) {
      (activity as NavigationActivity).navigationView
    }

    with(binding) {
      this?.recyclerView?.run {
        this.adapter = adapter
        // Drops listeners already attached so that only this fragment's own scroll listeners
        // remain.
        clearOnScrollListeners()
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
          override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val decorView = activity?.window?.decorView
            // A new AutoPlayController is made for every scroll callback.
            AutoPlayController().autoPlayOnScroll(getActionBarSize(), getNavigationState(), decorView)
          }
        })

        // Reaching the bottom asks the view model for the next page.
        onScrolledToBottom {
          prefectureListViewModel.loadMore()
        }

        // One listener serves both touch and scroll events and forwards each pair to the shared
        // view model.
        val scrollEventListener = ScrollTouchListener {
          sharedViewModel.postScrollEvent(it.first, it.second)
        }
        setOnTouchListener(scrollEventListener)
        addOnScrollListener(scrollEventListener)
      }
    }
    binding?.let { b ->
      with(b.refreshLayout) {
        setColorSchemeColors(*resources.getIntArray(R.array.colorSchemeArray))
        // Pull-to-refresh goes through the shared view model's retry, not this list's view model.
        setOnRefreshListener {
          sharedViewModel.retry()
        }
      }
    }

    // Idle stops the refresh indicator and hides the bar, Progress shows the bar according to its
    // visible flag, and Refreshing drives only the indicator while keeping the bar hidden.
    prefectureListViewModel.getLoadState().observe(viewLifecycleOwner) { loadState ->
      // プログレスの制御
      val loading = when (loadState) {
        is PrefectureListViewModel.LoadState.Idle -> {
          setLoadingState(false)
          false
        }
        is PrefectureListViewModel.LoadState.Progress -> {
          loadState.visible
        }
        is PrefectureListViewModel.LoadState.Refreshing -> {
          setLoadingState(loadState.refreshing)
          false
        }
      }
      binding?.progressBar?.visibility = if (loading) View.VISIBLE else View.GONE
    }
    prefectureListViewModel.getListState().observe(viewLifecycleOwner) { list ->
      val isFirstLoad = !adapter.hasArticles()
      adapter.submitList(list.items)

      // Lists not yet loaded are still shown, but they trigger no view-state work.
      if (!list.isLoaded) {
        return@observe
      }

      // The first loaded list notifies the view state and refreshes, and later lists go through
      // onListUpdated instead.
      if (isFirstLoad) {
        prefectureListViewModel.updateViewState(createViewState())
        prefectureListViewModel.notifyViewState(createViewState())

        // True in portrait and false in landscape.
        val hasSpaceForSideMenu = !AppUtil.isLandscapeMode(context)
        prefectureListViewModel.refresh(hasSpaceForSideMenu)
      } else {
        prefectureListViewModel.updateViewState(createViewState())
        prefectureListViewModel.onListUpdated(createViewState())
      }
    }
  }

  override fun getRecyclerView(): RecyclerView? = binding?.recyclerView

  /**
   * Page changes are ignored while loading or before the view model is ready.
   */
  override fun onPageChanged(position: Int) {
    if (!isLoading()) {
      if (prefectureListViewModel.isReady()) {
        prefectureListViewModel.selectPage(position)
      }
    }
  }

  override fun onTabSelected(position: Int) {
    if (isTabSelected() && !isLoading()) {
      if (prefectureListViewModel.isReady()) {
        prefectureListViewModel.updateViewState(createViewState())
        prefectureListViewModel.notifyViewState(createViewState())
      }
    }
  }

  /**
   * True only when a parent exists, the parent reports its tab as selected and the shared model
   * selects this area tab; a parent that is not a CommonCategoryFragment makes the cast throw.
   */
  override fun isTabSelected(): Boolean {
    val tabKey = prefectureListViewModel.getAreaTab()
    if (parentFragment != null) {
      if ((parentFragment as CommonCategoryFragment).isTabSelected() && prefectureViewModel.isSelectedTab(tabKey)) {
        return true
      }
    }
    return false
  }

  override fun loadPage(page: Int) {
    // Tells the shared model whether the list sits at its top before refreshing.
    binding?.recyclerView?.let {
      sharedViewModel.updateCategoryTabBottomMargin(it.isScrolledToTop())
    }

    if (prefectureListViewModel.isReady()) {
      prefectureListViewModel.refresh()
      prefectureListViewModel.updateViewState(createViewState())
      prefectureListViewModel.notifyViewState(createViewState())
    }
  }

  override fun onVisibilityChanged(isFirst: Boolean) {
    super.onVisibilityChanged(isFirst)

    // The first visibility change is skipped, since the initial view-state push happens when the
    // first list loads.
    if (!isLoading() && !isFirst) {
      prefectureListViewModel.updateViewState(createViewState())
      prefectureListViewModel.notifyViewState(createViewState())
    }
  }

  override fun onTabVisibilityChanged(isSuccess: Boolean) {
    // Reloads only on success and only while this fragment is visible.
    if (isSuccess && isVisible) {
      prefectureListViewModel.reload()
    }
  }

  override fun onRetry() {
    Network.checkConnectionAndNotify(requireContext())
    // Loads regardless of what the connection check found.
    prefectureListViewModel.load()
  }

  private val onItemClickListener: (Any) -> Unit = onItemClick@{ item ->
    val currentActivity = activity ?: return@onItemClick
    when (item) {
      is ClickEvents.ItemClickEvent -> {
        val article = item.item
        prefectureListViewModel.onItemClicked(article)
        // Topics open TopicsDetailActivity, and other articles open the detail screen; both use
        // the referrer "list".
        if (article.isTopics) {
          val intent = TopicsDetailActivity.createIntent(
            currentActivity, article.deepLinkId, "", "list"
          )
          startActivity(intent)
        } else {
          val intent = DetailBuilder.create(requireContext())
            .setArticle(article.deepLinkId, article.deepLinkServiceCode)
            .setTitle(article.title)
            .setReferrer("list")
            .setUrl(article.url, article.readId)
            .build()
          startActivity(intent)
        }
      }
      is PrefectureItem.HeaderItem -> {
        prefectureListViewModel.onHeaderClicked()

        // Opens area settings for this tab's area.
        GeneralActivity.Builder(
          currentActivity, AreaSettingsFragment::class.java
        ).setFragmentArguments(
          AreaSettingsFragment.createArguments(
            currentActivity,
            prefectureListViewModel.getAreaTab().area
          )
        ).start()
      }
      is SpotItem -> {
        prefectureListViewModel.onItemClicked(item)

        // The callback reports whichever article the spot handler transitions to.
        SpotTransitionHandler(currentActivity).handleSpot(item) { article ->
          prefectureListViewModel.onSpotTransition(article)
        }
      }
      is AdItem -> {
        activity?.let {
          UrlOpener(it).openUrl(item.url)
        }
      }
      is TimelineFooterState -> {
        // A footer click behaves the same as onRetry.
        Network.checkConnectionAndNotify(requireContext())
        prefectureListViewModel.load()
      }
    }
  }

  /**
   * Always returns true, so long presses are consumed even for items that have no menu.
   */
  private val onItemLongClickListener: (Any) -> Boolean = { item ->
    when (item) {
      is ClickEvents.ItemClickEvent -> {
        showItemMenu(item.item)
      }
    }
    true
  }

  companion object {
    private const val KEY_TAB_POSITION = "tab_position"

    fun newInstance(tabPosition: Int): PrefectureListFragment {
      return PrefectureListFragment().apply {
        arguments = Bundle().apply {
          // Kept in the arguments so the position survives fragment recreation and is read back in
          // onCreate.
          putInt(KEY_TAB_POSITION, tabPosition)
        }
      }
    }
  }
}
