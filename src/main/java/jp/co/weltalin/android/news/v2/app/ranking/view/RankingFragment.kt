/*
 * Shows a ranking screen with a category list (firstList) above an item list (secondList), fed by
 * a fragment-scoped RankingViewModel and an activity-scoped HomeSharedViewModel. onCreateView
 * inflates the binding, and onViewCreated installs both adapters before it observes items,
 * categories and errors. Each loaded list replaces its adapter's contents, while errors swap the
 * progress view for an error panel with an optional retry. Refreshes start from pull-to-refresh,
 * the popup or reload menu, or a new category, and each turns the spinner on until data or an
 * error arrives. onDestroyView drops the binding, so every later access through it does nothing.
 */
package jp.co.weltalin.android.news.v2.app.ranking.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import config.ConfigProvider
import databinding.FragmentRankingBinding
import app.binding.TextFrameBinding
import product.isSeniorProduct
import app.info.UserAgent2
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.activity.BrowserActivity
import jp.co.weltalin.android.news.activity.GeneralActivity
import jp.co.weltalin.android.news.app.fragment.OtherSettingsFragment
import jp.co.weltalin.android.news.app.fragment.dialog.ShareDialogFragment
import jp.co.weltalin.android.news.libs.detail.DetailBuilder
import jp.co.weltalin.android.news.v2.app.home.HomeSharedViewModel
import jp.co.weltalin.android.news.v2.app.ranking.RankingViewModel
import jp.co.weltalin.android.news.v2.domain.Error
import app.ranking.RankingCategory
import app.ranking.RankingItem
import search.SearchSettings
import app.listener2.SettingsFragment

class RankingFragment : Fragment() {

    /**
     * Scoped to this fragment, unlike sharedViewModel below. It is created on first access, which
     * is the addObserver call in onCreate.
     */
    private val viewModel: RankingViewModel by lazy {
        ViewModelProviders.of(this).get(RankingViewModel::class.java)
    }

    /**
     * Scoped to the host activity, so other screens of the activity see the same instance.
     * requireActivity throws if the fragment is not attached, and the first access here is in
     * onCreateView.
     */
    private val sharedViewModel: HomeSharedViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(HomeSharedViewModel::class.java)
    }

    /**
     * Non-null only between onCreateView and onDestroyView. Every use goes through ?., so
     * callbacks that arrive without a view skip their UI work.
     */
    var binding: FragmentRankingBinding? = null

    /**
     * A null event payload is ignored, and only a non-null one scrolls the ranking list back to
     * position 0.
     */
    private fun onScrollToTop(v: Unit?) {
        v ?: return
        binding?.secondList?.let {
            binding?.secondList?.scrollToPosition(0)
        }
    }

    /**
     * Opens the detail screen for the tapped article with referrer "list". It does nothing if the
     * fragment has no activity.
     */
    private val onItemClick: (RankingItem) -> Unit = { item ->
        activity?.let { activity ->
            DetailBuilder.create(activity)
                .setArticle(item.articleId, item.articleType)
                .setUrl(item.url, item.urlType)
                .setReferrer("list")
                .start()
        }
    }

    /**
     * A long press opens the share dialog with the article's title and URL. It is shown through
     * this fragment's fragmentManager.
     */
    private val onItemLongClick: (RankingItem) -> Unit = { item ->
        activity?.let {
            val data = ShareDialogFragment.ShareData()
            data.setTemplate(R.string.param_template_news_article)
            data.setTitle(item.title)
            data.setUrl(item.url)
            ShareDialogFragment.show(fragmentManager, data)
        }

    }

    /**
     * Tapping the category already selected only scrolls to the top, with no reload. Any other
     * category turns the spinner on first, and onItemsLoaded or showError turns it off again.
     */
    private val onCategoryClick: (RankingCategory.RankingCategoryItem) -> Unit = { category ->
        with(viewModel) {
            if(isCurrentCategory(category.id)) {
                binding?.secondList?.scrollToPosition(0)
            } else {
                binding?.refreshLayout?.isRefreshing = true
                changeCategory(category.id)
            }
        }
    }

    /**
     * Runs on every items emission and hides the progress and error views even for null, so
     * loading always ends. A null list leaves the adapter's current rows unchanged. The cast
     * expects the RankingAdapter installed in onViewCreated or onStart.
     */
    private fun onItemsLoaded(items: List<RankingItem>?) {
        // Hide loading and error views
        binding?.let {
            it.progressBar?.visibility = View.GONE
            it.scrollView?.visibility = View.GONE
            it.refreshLayout?.isRefreshing = false
        }
        items?.let {
            (binding?.secondList?.adapter as RankingAdapter)
                .setItems(items)
        }
    }

    /**
     * A null emission is ignored. Otherwise the categories replace the RankingCategoryAdapter
     * contents.
     */
    private fun onCategoriesLoaded(items: List<RankingCategory.RankingCategoryItem>?) {
        items ?: return
        (binding?.firstList?.adapter as RankingCategoryAdapter)
            .setItems(items)
    }

    /**
     * A null error is ignored. The error panel reuses the footer's views: bodyText holds the
     * title, titleText holds the optional description, and captionText is the retry control, shown
     * only for retryable errors and wired to onReloadClick.
     */
    private fun showError(error: Error?) {
        error ?: return
        binding?.refreshLayout?.isRefreshing = false
        // Display error view and hide loading view
        binding?.apply {
            progressBar?.visibility = View.GONE
            scrollView?.visibility = View.VISIBLE
        }
        // Fill in the error details
        binding?.includedFooter?.apply {
            bodyText?.setText(error.title)
            articleImage?.setImageResource(error.largeImage)
            if (error.hasDescription()) {
                titleText?.setText(error.description)
                titleText?.visibility = View.VISIBLE
            } else {
                titleText?.visibility = View.GONE
            }
            captionText?.visibility = if (error.retryable) View.VISIBLE else View.GONE
        }
    }

    /**
     * The popup is anchored to the tapped action view, and its item clicks go to
     * onPopupMenuItemClick.
     */
    private fun showPopupMenu(v: View) {
        // Initialize popup menu
        val menu = PopupMenu(requireActivity(), v).apply {
            menuInflater.inflate(R.menu.floating_menu, this.menu)
            setOnMenuItemClickListener(this@RankingFragment::onPopupMenuItemClick)
        }
        // Show popup menu
        menu.show()
    }

    /**
     * Every branch returns true, including unknown ids, so the popup treats each click as handled.
     */
    private fun onPopupMenuItemClick(item: MenuItem): Boolean = when(item.itemId) {
        R.id.change_scroll -> {
            sharedViewModel.changeScroll()
            true
        }
        R.id.menu_filter_settings -> {
            GeneralActivity.Builder(requireActivity(), SearchSettings::class.java)
                .setFragmentArguments(
                    SearchSettings.createArguments(true, false))
                .start()
            true
        }
        // Shows the spinner itself, because unlike pull-to-refresh nothing else has turned it on.
        R.id.reload -> {
            binding?.refreshLayout?.isRefreshing = true
            viewModel.refresh()
            true
        }
        R.id.menu_notification_settings -> {
            GeneralActivity.Builder(requireActivity(), OtherSettingsFragment::class.java)
                .setCanHomeUp(false)
                .start()
            true
        }
        R.id.menu_linking_settings -> {
            GeneralActivity.Builder(requireActivity(), SettingsFragment::class.java)
                .setCanHomeUp(false)
                .start()
            true
        }
        R.id.menu_feedback -> {
            // Opens the feedback page in the browser activity, passing the app name from
            // UserAgent2 and the auto-fill script path.
            BrowserActivity.startBrowserWithJsPath(
                requireActivity(),
                UserAgent2.getAppName(),
                false,
                null,
                "js/feedback-auto-fill.js"
            )
            true
        }
        else -> true
    }

    private fun onMenuActionClick(v: View) {
        showPopupMenu(v)
    }

    /**
     * For pull-to-refresh, the layout already shows its spinner, so only the data reload is
     * requested.
     */
    private fun onRefresh() {
        viewModel.refresh()
    }

    /**
     * Called from the retry caption of the error panel. The clicked view is not used.
     */
    private fun onReloadClick(v: View) {
        viewModel.retry()
    }

    /**
     * setHasOptionsMenu makes the framework call onCreateOptionsMenu and onOptionsItemSelected.
     * Registering the view model ties it to the fragment's lifecycle, not to the view's.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setup fragment configuration
        setHasOptionsMenu(true)
        // Register view model to lifecycle
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The normal product inflates its menu and returns early, so only the senior product
        // reaches the action view setup below. In the senior branch isSeniorProduct is true, so
        // the filter and change-scroll items are hidden and the action button is shown.
        if (!ConfigProvider().isSeniorProduct) {
            // Set option menu for normal product
            inflater.inflate(R.menu.menu_v2_ranking, menu)
            return
        } else {
            inflater.inflate(R.menu.menu_v2_ranking_senior, menu)
            menu.findItem(R.id.menu_filter_settings).isVisible = !ConfigProvider().isSeniorProduct
            menu.findItem(R.id.menu_filter_change_scroll).isVisible = !ConfigProvider().isSeniorProduct
            menu.findItem(R.id.action_button).isVisible = ConfigProvider().isSeniorProduct
        }

        // Set up the action view for senior product
        val toolbarMenuItem = menu.findItem(R.id.action_button)
        // A menu item without an action view gets no click handler. With one, taps on its
        // messageText open the popup menu.
        val menuActionView = toolbarMenuItem.actionView
        if (menuActionView != null) {
            menuActionView
                .let { TextFrameBinding.bind(it) }
                .messageText
                .setOnClickListener { onMenuActionClick(it) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Call the function on super class
        super.onCreateView(inflater, container, savedInstanceState)
        // Set the title of the window
        (activity as? AppCompatActivity)
            ?.supportActionBar
            ?.apply {
                setDisplayShowTitleEnabled(true)
                setDisplayUseLogoEnabled(false)
                setTitle(R.string.ranking)
            }
        sharedViewModel.applyScrollPreference()
        sharedViewModel.showQuickReturn()

        // Get view data binding from layout
        binding = FragmentRankingBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when(item.itemId) {
        // The home button opens SettingsFragment in GeneralActivity instead of navigating up. Ids
        // not matched here go to super.
        android.R.id.home -> {
            GeneralActivity.Builder(requireActivity(), SettingsFragment::class.java)
                .setCanHomeUp(false)
                .start()
            true
        }
        R.id.menu_filter_settings -> {
            GeneralActivity.Builder(requireActivity(), SearchSettings::class.java)
                .setFragmentArguments(
                    SearchSettings.createArguments(true, false))
                .start()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * onStart runs after onViewCreated. When the view model asks for it, both adapters are
     * replaced, and the new ones get data only through the next onItemsLoaded or
     * onCategoriesLoaded call.
     */
    override fun onStart() {
        super.onStart()
        // Setup recycler adapter
        if (viewModel.shouldRecreateAdapters()) {
            // Set new adapters for ranking list
            binding?.secondList?.adapter = RankingAdapter(
                requireActivity(), onItemClick, onItemLongClick
            )
            binding?.firstList?.adapter = RankingCategoryAdapter(
                requireContext(), onCategoryClick
            )
        }
    }

    /**
     * The adapters are installed before the observers, because the loaded callbacks cast the
     * existing adapter. Setting itemAnimator to null turns off change animations when lists are
     * replaced.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup recycler adapter
        binding?.secondList?.adapter = RankingAdapter(
            requireActivity(), onItemClick, onItemLongClick
        )
        binding?.secondList?.itemAnimator = null
        // Setup data binding with view model
        viewModel.getRankingItems()
            .observe(viewLifecycleOwner, Observer(this::onItemsLoaded))
        // Setup for top ranking categories
        binding?.firstList?.apply {
            adapter = RankingCategoryAdapter(
                requireContext(), onCategoryClick
            )
            itemAnimator = null
        }
        viewModel
            .getCategories()
            .observe(viewLifecycleOwner, Observer(this::onCategoriesLoaded))
        // Setup update for error message and show display of error view
        viewModel.getError()
            .observe(viewLifecycleOwner, Observer(this::showError))
        // Setup refresh layout
        binding?.refreshLayout?.apply {
            setColorSchemeColors(
                *resources.getIntArray(R.array.swipe_refresh_indicator_color)
            )
            setOnRefreshListener(this@RankingFragment::onRefresh)
        }
        binding?.includedFooter?.apply {
            captionText?.setOnClickListener(this@RankingFragment::onReloadClick)
        }
        // Display loading view
        binding?.progressBar?.visibility = View.VISIBLE
        // The scroll-to-top event is observed with viewLifecycleOwner as owner.
        // The handler goes through the nullable binding, so it does nothing when no view is bound.
        sharedViewModel.scrollToTopEvent.observeEvent(viewLifecycleOwner) { onScrollToTop(it) }
    }

    /**
     * Clearing the binding releases the destroyed view hierarchy. Observers bound to
     * viewLifecycleOwner stop at this same point.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
