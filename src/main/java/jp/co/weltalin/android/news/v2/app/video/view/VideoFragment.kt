/*
 * Shows a pull-to-refresh list of video items for one channel, with a progress bar visible until
 * the first list arrives. VideoViewModel supplies the list through videoList, loads further pages
 * when the list is scrolled to its bottom, and reloads on refresh or retry. The fragment registers
 * the view model as a lifecycle observer in onCreate and passes it the channel from the arguments
 * at the end of onViewCreated. HomeSharedViewModel is scoped to the activity and shared with the
 * home screen: it receives full-screen requests from live views, app bar, tab colour and help
 * calls, and it sends tab long-click events that scroll the list to the top.
 */
package jp.co.weltalin.android.news.v2.app.video.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.PopupMenu
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.binding.RecyclerRefreshBinding
import app.binding.TextFrameBinding
import app.home.ArticleRow
import app.home.ErrorItem
import app.listener2.SettingsFragment
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.activity.BrowserActivity
import jp.co.weltalin.android.news.activity.GeneralActivity
import jp.co.weltalin.android.news.app.fragment.OtherSettingsFragment
import jp.co.weltalin.android.news.app.fragment.dialog.ShareDialogFragment
import jp.co.weltalin.android.news.libs.detail.DetailBuilder
import jp.co.weltalin.android.news.libs.newslive.model.LiveFullScreenCallback
import jp.co.weltalin.android.news.v2.app.home.HomeSharedViewModel
import jp.co.weltalin.android.news.v2.app.video.VideoViewModel
import jp.co.weltalin.android.news.v2.app.video.view.VideoListAdapter
import jp.co.weltalin.android.news.v2.domain.SpotItem
import jp.co.weltalin.android.news.v2.domain.VideoChannel
import news.browser.SpotTransitionHandler
import product.isSeniorProduct
import news.ui.ext.onScrolledToBottom
import config.ConfigProvider
import app.info.UserAgent2
import search.SearchSettings

class VideoFragment : Fragment() {

    /**
     * Null until onCreateView inflates it, so every access here goes through safe calls.
     */
    private var binding: RecyclerRefreshBinding? = null

    /**
     * Scoped to this fragment, so each VideoFragment instance has its own list state; it is
     * created lazily, first in onCreate.
     */
    private val viewModel: VideoViewModel by lazy {
        ViewModelProviders.of(this).get(VideoViewModel::class.java)
    }

    /**
     * Scoped to the activity, so other fragments of the same activity get this same instance;
     * requireActivity means it must first be touched while the fragment is attached.
     */
    private val sharedViewModel: HomeSharedViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(HomeSharedViewModel::class.java)
    }

    /**
     * Chooses an action by the runtime type of the clicked item; does nothing when the fragment is
     * detached, and ignores items of any other type.
     */
    private val onItemClick: (Any) -> Unit = onItemClick@{ item ->
        val activity = activity ?: return@onItemClick
        if (item is ArticleRow) {
            val bundle = Bundle().apply {
                // Asks the detail screen to start the video playing as soon as it opens.
                putBoolean("option_auto_play_video", true)
            }
            DetailBuilder.create(activity)
                .setArticle(item.articleId, item.articleType)
                .setOptions(bundle)
                .setUrl(item.url, item.urlType)
                .setReferrer("list")
                .start()
        } else if (item is SpotItem) {
            // viewModel::onLogClick is handed over as the success callback, so the view model logs
            // the click when the handler reports that the spot was handled.
            SpotTransitionHandler(activity).handleSpot(
                spot = item,
                onApproachSuccess = viewModel::onLogClick
            )
        } else if (item is ErrorItem) {
            // An error row works as a retry button.
            viewModel.onRetry()
        }
    }
    /**
     * A long press on an article opens a share dialog filled with the default template, the
     * article title and its URL; other item types are ignored.
     */
    private val onItemLongClick: (Any) -> Unit = {
        if (it is ArticleRow) {
            val data = ShareDialogFragment.ShareData().apply {
                setTemplate(R.string.share_template_default)
                setTitle(it.title)
                setUrl(it.url)
            }
            ShareDialogFragment.show(fragmentManager, data)
        }
    }
    /**
     * Live views in the list call this to enter or leave full screen; the view and its
     * WebChromeClient callback are forwarded to the activity-scoped shared view model rather than
     * handled here.
     */
    private val liveFullScreenCallback = object : LiveFullScreenCallback {
        override fun show(view: ViewGroup, chromeCallBack: WebChromeClient.CustomViewCallback) {
            sharedViewModel.showFullScreen(view, chromeCallBack)
        }

        override fun hide() {
            sharedViewModel.hideFullScreen()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
        // Lets the view model react to this fragment's lifecycle events; this is also where
        // viewModel is first created.
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (!isSeniorProduct(ConfigProvider())) {
            inflater.inflate(R.menu.menu_senior, menu)
        } else {
            inflater.inflate(R.menu.menu_main, menu)
            menu.findItem(R.id.menu_search_settings).setVisible(!isSeniorProduct(ConfigProvider()))
            menu.findItem(R.id.menu_settings).setVisible(!isSeniorProduct(ConfigProvider()))
            menu.findItem(R.id.menu_help).setVisible(isSeniorProduct(ConfigProvider()))
            // The help item uses a custom action view; tapping its message text opens the help
            // popup anchored to that text.
            menu.findItem(R.id.menu_help).actionView?.let {
                TextFrameBinding.bind(it).messageText.setOnClickListener { anchorView ->
                    showPopupMenu(anchorView)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // ViewBinding で生成されたクラスの inflate を使用する
        binding = RecyclerRefreshBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Tells the list adapter to release its live view because the view that holds it is being torn
     * down.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        (binding?.recyclerView?.adapter as VideoListAdapter).releaseLiveView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The home/up button opens the settings screen with up navigation turned off there.
            android.R.id.home -> {
                GeneralActivity.Builder(requireActivity(), SettingsFragment::class.java)
                    .setCanHomeUp(false)
                    .start()
                true
            }
            // Opens search settings with arguments that SearchSettings builds from the flags true
            // and false.
            R.id.menu_search_settings -> {
                GeneralActivity.Builder(requireActivity(), SearchSettings::class.java)
                    .setFragmentArguments(SearchSettings.createArguments(true, false))
                    .start()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayUseLogoEnabled(false)
            setTitle(R.string.video_page_title)
        }
        with(sharedViewModel) {
            // Asks the shared view model to expand the app bar and update the tab colour each time
            // this page's view is created.
            expandAppBar()
            updateTabColor()
        }

        // The adapter must be set before the observer below calls submitList, because that call
        // casts the adapter to VideoListAdapter.
        binding?.recyclerView?.apply {
            adapter = VideoListAdapter(
                requireContext(),
                onItemClick,
                onItemLongClick,
                liveFullScreenCallback
            )
            // Calls loadNextPage whenever the list reaches its bottom, so that paging is driven by
            // scrolling.
            onScrolledToBottom(viewModel::loadNextPage)
        }
        viewModel.videoList.observe(viewLifecycleOwner) { videoList ->
            if (videoList != null) {
                binding?.swipeRefreshLayout?.isRefreshing = false
                binding?.progressBar?.visibility = View.GONE
                (binding?.recyclerView?.adapter as VideoListAdapter).submitList(videoList)
            }
        }
        binding?.swipeRefreshLayout?.let {
            // The colour array is spread into the varargs setter, so the refresh spinner cycles
            // through every colour in the resource.
            val color = resources.getIntArray(R.array.swipe_refresh_colors)
            it.setColorSchemeColors(*color)

            it.setOnRefreshListener {
                // A pull gesture reloads through the view model; the spinner stops when the
                // observer next receives a non-null list.
                viewModel.refresh()
            }
        }
        // Stays visible until the videoList observer hides it on the first non-null list.
        binding?.progressBar?.visibility = View.VISIBLE
        // 共有イベントを受け取ったらリストを先頭までスクロールする
        sharedViewModel.tabLongClickEvent.observeEvent(viewLifecycleOwner) {
            // Events with null content are skipped.
            if (it == null) return@observeEvent
            binding?.recyclerView?.scrollToPosition(0)
        }

        // Reads the channel from the navigation arguments and falls back to UNKNOWN when there are
        // none; it is passed last, after the list, refresh and scroll handlers are in place.
        val channel = arguments?.let {
            VideoFragmentArgs.fromBundle(it).channel
        } ?: VideoChannel.UNKNOWN
        viewModel.setChannel(channel)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * A new popup is built on each tap; the listener returns true for every item, so clicks count
     * as handled even for ids with no branch.
     */
    private fun showPopupMenu(anchorView: View) {
        val popUpMenu = PopupMenu(requireActivity(), anchorView)
        popUpMenu.menuInflater.inflate(R.menu.menu_help, popUpMenu.menu)
        popUpMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.help_usage -> sharedViewModel.showHelp()
                R.id.help_other_settings -> {
                    GeneralActivity.Builder(requireActivity(), OtherSettingsFragment::class.java)
                        .setCanHomeUp(false)
                        .start()
                }
                // Uses the same refresh as pull-to-refresh but does not start the swipe spinner,
                // which only the observer turns off.
                R.id.help_reload -> viewModel.refresh()
                R.id.help_settings -> {
                    GeneralActivity.Builder(requireActivity(), SettingsFragment::class.java)
                        .setCanHomeUp(false)
                        .start()
                }
                R.id.menu_search_settings -> {
                    GeneralActivity.Builder(requireActivity(), SearchSettings::class.java)
                        .setFragmentArguments(SearchSettings.createArguments(true, false))
                        .start()
                }
                // Opens the in-app browser using the app name from UserAgent2 together with the
                // feedback auto-fill script path.
                R.id.help_feedback -> {
                    val name = UserAgent2.getAppName()
                    BrowserActivity.startBrowserWithJsPath(
                        requireActivity(),
                        name,
                        false,
                        null,
                        "js/feedback-auto-fill.js"
                    )
                }
            }
            true
        }
        popUpMenu.show()
    }

    companion object
}
