/*
 * Shows one news category as a swipe-to-refresh list that combines spot items, topics and a paged
 * timeline, and drives video autoplay as the list scrolls. Data flows from a per-category
 * TopicsCategoryViewModel into TopListBuilder, and every resulting list state is pushed to
 * TopRecyclerAdapter through setItems. Scroll and touch events also go to an activity-scoped
 * HomeSharedViewModel. Rx subscriptions are held in a CompositeDisposable that is cleared when the
 * view is destroyed, and the binding is released at the same point.
 */
package jp.co.weltalin.android.news.v2.app.top

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProgressRecyclerRefreshBinding
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.v2.app.home.HomeSharedViewModel
import jp.co.weltalin.android.news.v2.app.home.ScrollTouchListener
import jp.co.weltalin.android.news.v2.app.home.getActionBarSize
import jp.co.weltalin.android.news.v2.app.navigation.NavigationActivity
import jp.co.weltalin.android.news.v2.app.navigation.NavigationRouter
import jp.co.weltalin.android.news.v2.app.top.viewholder.TimelineFooterError
import autoplay.AutoPlayController
import news.ui.ext.isScrolledToTop
import news.ui.ext.observableIoToMain
import app.category.CategoryFragment

@StabilityInferred(parameters = 0)
open class TopicsFragment : CategoryFragment() {
    companion object {
        private const val KEY_CATEGORY = "key_category"

        @JvmStatic
        fun newInstance(category: String): TopicsFragment {
            val fragment = TopicsFragment()
            val args = Bundle()
            args.putString(KEY_CATEGORY, category)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The ViewModel is scoped to this fragment and keyed by the category string, so each category
     * gets its own instance. It is first created in onCreate, where it is registered as a
     * lifecycle observer.
     */
    private val viewModel: TopicsCategoryViewModel by lazy {
        val factory = TopicsCategoryViewModelFactory(getCategory())
        ViewModelProviders.of(this, factory).get(
            getCategory(), TopicsCategoryViewModel::class.java
        )
    }
    private val sharedViewModel: HomeSharedViewModel
            by lazy { ViewModelProviders.of(requireActivity()).get(HomeSharedViewModel::class.java) }

    private val disposables = CompositeDisposable()
    private var binding: ProgressRecyclerRefreshBinding? = null
    /**
     * Holds the current list sections; each builder call returns the full list that is then passed
     * to the adapter.
     */
    private val recyclerList = TopListBuilder()
    private lateinit var recyclerAdapter: TopRecyclerAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is assigned only while an activity is attached, and the setup below reads
        // it. The category-view-holder callback casts the activity, so the host must be a
        // NavigationActivity.
        activity?.let {
            recyclerAdapter = TopRecyclerAdapter(
                it,
                getCategory(),
                ::onItemClick,
                ::onItemAction,
                onCategorySelected = { index, _ -> viewModel.selectCategory(index) },
                onBindCategoryViewHolder = { (it as NavigationActivity).getNavigationView() }
            )
        }

        binding?.recyclerView?.let {
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = recyclerAdapter
            // Clears any existing scroll listeners first, so only the autoplay listener and the
            // ScrollTouchListener below remain.
            it.clearOnScrollListeners()
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // decorView is null when the fragment has no activity or window, and it is
                    // passed to autoplay in that state.
                    val decorView = activity?.window?.let { window ->
                        activity?.let { window.decorView }
                    }
                    AutoPlayController()
                        .autoPlayOnScroll(
                            getActionBarSize(), NavigationRouter.current(), decorView
                        )
                }
            })
            // A single ScrollTouchListener is registered as both the touch listener and a scroll
            // listener. Each event pair is forwarded to the shared ViewModel.
            ScrollTouchListener { event ->
                sharedViewModel.postScrollEvent(
                    event.first,
                    event.second
                )
            }
                .let { listener ->
                    it.setOnTouchListener(listener)
                    it.addOnScrollListener(listener)
                }
        }

        binding?.swipeRefreshLayout?.setColorSchemeColors(
            *resources.getIntArray(R.array.zlink_swipe_refresh_colors)
        )
        // A pull-to-refresh here only hides the header color through the shared ViewModel.
        binding?.swipeRefreshLayout?.setOnRefreshListener {
            sharedViewModel.hideHeaderColor()
        }

        updateCategoryList()

        // タイムラインのローディングイベント
        viewModel.loadingEvent()
            .observe(viewLifecycleOwner) { isLoading ->
                binding?.progressBar?.visibility = if (isLoading) View.VISIBLE else View.GONE
                // The progress bar and the list are toggled so that exactly one of them is
                // visible.
                binding?.recyclerView?.visibility = if (isLoading) View.GONE else View.VISIBLE
            }

        // タイムライン
        recyclerAdapter.setItems(recyclerList.showTimelineLoading())
        viewModel.timelineObservable()
            .subscribe(
                { (experiment, items) ->
                    recyclerAdapter.setItems(recyclerList.setTimeline(items))
                    recyclerAdapter.setTimelineItems(items)
                    // The adapter is updated first, and the ViewModel is then told which timeline
                    // items and experiment were shown. The empty error handler ends the
                    // subscription without any UI change.
                    viewModel.applyTimeline(items, experiment)
                },
                {}
            )
            .addTo(disposables)

        // タイムラインエラー
        viewModel.timelineErrorObservable()
            .subscribe(
                { error ->
                    val item = TimelineFooterError(error)
                    recyclerAdapter.setItems(recyclerList.showError(item))
                },
                {}
            )
            .addTo(disposables)

        // トピックス、スポット情報
        viewModel.topicsLiveData()
            .observe(viewLifecycleOwner) { spots ->
                recyclerAdapter.setItems(recyclerList.setTopics(spots))
            }

        // 取得エラー
        viewModel.resultLiveData()
            .observe(viewLifecycleOwner) { (error, isEmpty) ->
                binding?.progressBar?.visibility = View.GONE
                // An empty result hides the list and shows the refresh spinner. Otherwise the list
                // stays visible and gets an error footer that can be tapped to retry.
                if (isEmpty) {
                    binding?.recyclerView?.visibility = View.GONE
                    setRefreshing(true)
                } else {
                    binding?.recyclerView?.visibility = View.VISIBLE
                    val item = TimelineFooterError(error)
                    recyclerAdapter.setItems(recyclerList.showError(item))
                }
            }

        // Called only after every observer and subscription above is attached.
        viewModel.initialize()
    }

    override fun onCreateContentView(
        inflater: LayoutInflater?, contentsView: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // With no inflater, no view is created and binding stays null; every binding access here
        // is null-safe.
        if (inflater == null) {
            return null
        }
        binding = ProgressRecyclerRefreshBinding.inflate(inflater, contentsView, false)
        return binding?.root
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The configuration change reaches the ViewModel only while this page is visible to the
        // user.
        if (isVisibleToUser) {
            viewModel.onConfigChanged(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(viewModel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AutoPlayController()
            .releasePlayers(AutoPlayController.categoryTabVideoKey(getCategory()))
        // clear() disposes the subscriptions but keeps the container usable, so a new
        // onViewCreated can add to it again.
        disposables.clear()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        AutoPlayController().releaseOnPause()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        reloadTopics()
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        binding?.recyclerView?.let {
            // Tells the shared ViewModel whether the list is at the top, so the tab bar margin can
            // be adjusted. Any exception from the reload that follows is ignored.
            sharedViewModel.updateCategoryTabBottomMargin(it.isScrolledToTop())
        }
        try {
            reloadTopics()
        } catch (_: Exception) {
        }
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        AutoPlayController().releaseOnPause()
    }

    override fun onVisibilityChanged(isFirstTime: Boolean) {
        super.onVisibilityChanged(isFirstTime)

        // Later visibility changes reload the content. On the first change, a page that is not
        // visible stops its ViewModel.
        if (!isFirstTime) {
            reloadTopics()
        }

        if (isFirstTime && !isVisibleToUser) {
            viewModel.stop()
        }
    }

    override fun onRetry() {
        sharedViewModel.retry()
    }

    override fun onRefreshed(success: Boolean) {
        if (!success) {
            return
        }

        // After a successful refresh, the spot list is rebuilt only if the builder already has
        // content.
        if (recyclerList.hasContent()) {
            updateCategoryList()
        }
    }

    override fun getRecyclerView(): RecyclerView? {
        return binding?.recyclerView
    }

    override fun getCategory(): String {
        // Defaults to "top" when there are no arguments or no category key.
        return arguments?.getString(KEY_CATEGORY) ?: "top"
    }

    private fun reloadTopics() {
        // Does nothing while hidden. Otherwise it resets the ViewModel state, reloads, and 600 ms
        // later starts autoplay on the main thread, but only if the fragment is still resumed and
        // visible. That subscription is not added to disposables.
        if (!isVisibleToUser) {
            return
        }
        viewModel.resetState()
        viewModel.load()

        // 表示が落ち着いてから、まだ表示中であれば自動再生する
        Observable.just(true)
            .delay(600, TimeUnit.MILLISECONDS)
            .observableIoToMain()
            .filter { isResumed && isVisibleToUser }
            .subscribe {
                AutoPlayController().autoPlayOnResume(getActionBarSize(), NavigationRouter.current())
            }
    }

    /** おすすめリストの更新 */
    private fun updateCategoryList() {
        // The spots are reported to the ViewModel through the single-argument applyTimeline and
        // then placed into the list.
        val spots = viewModel.spotItems()
        viewModel.applyTimeline(spots)
        recyclerAdapter.setItems(recyclerList.setSpots(spots))
    }

    fun onItemClick(item: Any) {
        // Every click is reported to the ViewModel first. A TimelineFooterError item acts as
        // retry: it clears the error, reloads and shows the loading footer again. Any other item
        // goes to TopicItemActionHandler, which reports log data back through trackLog.
        viewModel.onItemSelected(item)
        if (item is TimelineFooterError) {
            viewModel.clearError()
            viewModel.load()
            recyclerAdapter.setItems(recyclerList.showTimelineLoading())
        } else {
            TopicItemActionHandler(requireActivity(), getCategory()).handleItemClick(item) { data ->
                viewModel.trackLog(data)
            }
        }
    }

    fun onItemAction(item: Any) {
        // Item actions share the item through a new TopicItemActionHandler created for the current
        // activity and category.
        TopicItemActionHandler(requireActivity(), getCategory()).shareItem(item)
    }
}
