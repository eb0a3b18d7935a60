package jp.co.weltalin.android.news.v2.app.topicsdetail

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.binding.TopicsDetailBinding
import ad.AdResult
import ad.AdTrackingInfo
import model.AdViewItem
import news.browser.UrlOpener
import news.ui.ext.addExpandCollapseCallbacks
import news.ui.ext.singleIoToMain
import news.ui.ext.isAndroidPieOrLater
import ext.tint
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.activity.BrowserActivity
import jp.co.weltalin.android.news.activity.GeneralActivity
import jp.co.weltalin.android.news.app.fragment.dialog.ShareDialogFragment
import jp.co.weltalin.android.news.common.image.BitmapCache
import jp.co.weltalin.android.news.libs.base.data.ImageData
import jp.co.weltalin.android.news.libs.comment.CommentBuilder
import jp.co.weltalin.android.news.v2.app.customlogger.CommentModuleUlt
import jp.co.weltalin.android.news.v2.app.mypage.view.MyPageFragment
import jp.co.weltalin.android.news.v2.app.topicsdetail.customlogger.TopicsDetailSensor
import jp.co.weltalin.android.news.v2.app.view.CommentFooterView
import jp.co.weltalin.android.news.v2.domain.Topics
import jp.co.weltalin.android.news.v2.domain.TopicsDetail
import jp.co.weltalin.android.news.v2.domain.comment.CommentModule
import jp.co.weltalin.android.news.v2.domain.comment.CommentVote
import appcontext.getAppContext
import util.getColor
import util.isLargeScreen

class TopicsDetailFragment : Fragment() {

    /**
     * Set in onCreateView; every read uses a safe call, so view work with a null binding is
     * skipped instead of throwing.
     */
    private var binding: TopicsDetailBinding? = null

    /**
     * Last ad result bound into the list, kept so onDestroyView can release it.
     */
    private var loadState: AdResult? = null

    /**
     * Cleared rather than disposed in onDestroyView, so a recreated view can add new subscriptions
     * to the same container.
     */
    private val disposables = CompositeDisposable()

    /**
     * Scoped to the activity, so it outlives this fragment's view and is shared with anything else
     * in the activity asking for this class; first access needs the fragment to be attached.
     */
    private val viewModel: TopicsDetailViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(TopicsDetailViewModel::class.java)
    }

    /**
     * Holds the list state; the adapter only ever receives the lists returned by its set and
     * update calls.
     */
    private val recyclerList = TopicsDetailItems()

    /**
     * Created lazily on first use, in onViewCreated or a later callback. canComment and fontSize
     * are passed as values read once at that moment.
     */
    private val recyclerViewAdapter: TopicsDetailAdapter by lazy {
        TopicsDetailAdapter(
            requireActivity(),
            viewModel.canComment(),
            { index, url, adItem ->
                if (url.isNotEmpty()) {
                    // A non-empty url is opened as a photo link first. Then an ad item counts as
                    // an ad click, otherwise the url is reported as a url click, and onItemUlt
                    // runs in both cases with the possibly null ad item.
                    viewModel.openPhotoLink(url)
                }
                if (adItem != null) {
                    viewModel.setUlt(adItem, index)
                    viewModel.onAdClick(adItem)
                } else {
                    viewModel.onUrlClick(url)
                }
                viewModel.onItemUlt(adItem)
            },
            blockadeLinkCallback,
            commentVoteCallback,
            { index, shareData, ult ->
                viewModel.setUlt(ult, index)
                // The share Ult is recorded against the item index before the comment share dialog
                // opens.
                showShareDialog(shareData)
            },
            { comment, adItem ->
                viewModel.setUlt(adItem, comment.index)
                viewModel.onAdClick(adItem)
                // Builds the comment screen intent with page type 2 and the tapped comment's id,
                // plus the same article and content ids as the module link below, which uses page
                // type 1 and no comment id.
                val intent =
                    CommentBuilder.newBuilder(requireActivity())
                        .withPageType(2)
                        .withCommentId(comment.id)
                        .withArticleId(viewModel.getArticleId())
                        .withCanHomeUp(false)
                        .withContentId(viewModel.getContentId())
                        .intent
                startActivity(intent)
            },
            viewModel.fontSize(),
            { viewModel.onHeaderClick() },
            { viewModel.onTrendWordClick(it) },
            {
                viewModel.moduleUlt()?.onCloseClick()
                // The close Ult is recorded only when moduleUlt is non-null, but MyPageFragment
                // opens either way.
                GeneralActivity
                    .Builder(requireContext(), MyPageFragment::class.java)
                    .start()
            },
            {
                viewModel.moduleUlt()?.onOpenClick()
                // The module's more link opens the topic's whole comment list.
                startActivity(CommentBuilder.newBuilder(requireActivity()).withPageType(1).withCanHomeUp(false)
                    .withArticleId(viewModel.getArticleId()).withContentId(viewModel.getContentId()).intent)
            }
        ).apply {
            // Seeds the adapter with whatever items the list already holds when it is first
            // created.
            setItems(recyclerList.getCurrentItems())
        }
    }

    private val blockadeLinkCallback: () -> Unit = {
        viewModel.sendUlt(CommentModuleUlt.BlockadePosition.BLOCKADE)

        val url: String = getAppContext().getString(R.string.url_blockade)

        BrowserActivity.startBrowserWithHomeUp(activity, url, false)
    }

    /**
     * The list is updated before the request is sent, so the tap shows at once. An undo always
     * goes through updateUserVote with isUndo true, even for an author vote, and calls cancelVote.
     * Other votes take the author or user update path and call sendVote. The vote Ult is recorded
     * last in every branch.
     */
    private val commentVoteCallback: (Int, CommentVote, CommentModuleUlt.UltParam) -> Unit =
        { index: Int, vote: CommentVote, ult: CommentModuleUlt.UltParam ->
            if (vote.isUndo) {
                val list = recyclerList.updateUserVote(vote, isUndo = true)
                recyclerViewAdapter.updateItems(list)
                viewModel.cancelVote(vote)
            } else {
                val list = if (vote.isAuthor) {
                    recyclerList.updateAuthorVote(vote)
                } else {
                    recyclerList.updateUserVote(vote, isUndo = false)
                }
                recyclerViewAdapter.updateItems(list)
                viewModel.sendVote(vote)
            }

            viewModel.updateVoteUlt(ult, vote, index)
        }

    /**
     * Runs after setHasOptionsMenu in onViewCreated, so binding and toolbar already exist when the
     * icons are looked up.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.topics_detail_fragment, menu)

        // Icon tinting and system UI switching happen only on screens that are not large; on large
        // screens the menu is just inflated.
        if (!isLargeScreen()) {
            // mutate gives these icons their own state, so the tint below affects only these
            // instances and not other users of the same drawable.
            val shareDrawable = menu.findItem(R.id.nav_share)?.icon?.apply {
                mutate()
            }
            val drawable = binding?.toolbar?.navigationIcon?.apply {
                mutate()
            }

            // The first callback lays the content out full screen with white icons. The second
            // uses a light status bar with tertiary-coloured icons. Pie or later also gets a light
            // navigation bar in both cases.
            binding?.appBar?.addExpandCollapseCallbacks({
                activity?.window?.decorView?.systemUiVisibility =
                    if (Build().isAndroidPieOrLater()) {
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    } else {
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    }

                drawable?.tint(getColor(R.color.white_100))
                shareDrawable?.tint(getColor(R.color.white_100))
            }, {
                activity?.window?.decorView?.systemUiVisibility =
                    if (Build().isAndroidPieOrLater()) {
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    } else {
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }

                drawable?.tint(getColor(R.color.text_tertiary))
                shareDrawable?.tint(getColor(R.color.text_tertiary))
            })
        }
    }

    /**
     * Only inflates the binding; all wiring happens in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = TopicsDetailBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * LiveData observers go away with viewLifecycleOwner, so only the ad result and the Rx
     * subscriptions need handling here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        loadState?.release()
        disposables.clear()
    }

    /**
     * The share Ult is sent even when no detail is loaded. The dialog appears only when the
     * current detail has share data, with ShareData stored under the dialog class's simple name.
     * The return value always comes from super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.nav_share) {
            viewModel.sendUlt(TopicsDetailSensor.Ult.SHARE)
            val topicsDetail = viewModel.topicDetailLiveData().value
            topicsDetail?.share?.let { share ->
                val shareDialogFragment = ShareDialogFragment()
                val shareData = ShareDialogFragment.ShareData().apply {
                    setTemplate(R.string.share_title_article)
                    setTitle(share.title)
                    setUrl(share.url)
                }
                val arg = Bundle().apply {
                    putSerializable(
                        ShareDialogFragment::class.java.simpleName,
                        shareData
                    )
                }
                shareDialogFragment.arguments = arg
                shareDialogFragment.show(requireActivity().supportFragmentManager, "")
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Comments reload on each resume only while the activity footer is VISIBLE. The footer starts
     * INVISIBLE in onViewCreated and becomes VISIBLE only in bindCommentFooter, so resumes before
     * that point skip the reload.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onResume()

        val commentMoreButton = requireActivity().findViewById<CommentFooterView>(R.id.footerView)
        if (commentMoreButton.isVisible) {
            viewModel.loadComments()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ヘッダーの高さを画面幅の16:9にする
        val context = getAppContext()
        // Uses the application context's display size, which is the whole display and not this
        // view's bounds.
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        // Integer division runs before the multiply: a 1080 px wide display gives 1080 / 16 = 67,
        // then 67 * 9 = 603 px, slightly under an exact 16:9 height of 607.5.
        binding?.appBar?.layoutParams = CoordinatorLayout.LayoutParams(size.x, size.x / 16 * 9)

        // The host must be an AppCompatActivity, or this cast throws.
        val activity = activity as AppCompatActivity

        activity.setSupportActionBar(binding?.toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setHasOptionsMenu(true)

        val layoutManager = LinearLayoutManager(activity).also {
            binding?.recyclerView?.layoutManager = it
        }
        binding?.recyclerView?.adapter = recyclerViewAdapter
        binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Sent on each scroll state change rather than on each scroll step. The value is
                // attached child count plus first visible position minus 2, so 4 children with
                // first visible 5 gives 7.
                val childCount = binding?.recyclerView?.childCount ?: 0
                val findFirst = layoutManager.findFirstVisibleItemPosition()
                viewModel.onScrolled(childCount + findFirst - 2)
            }
        })

        viewModel.topicsLiveData().observe(viewLifecycleOwner) { bindTopics(it) }
        viewModel.topicDetailLiveData().observe(viewLifecycleOwner) { bindTopicsDetail(it) }
        viewModel.errorLiveData().observe(viewLifecycleOwner) { showCommentError(it) }
        binding?.image?.setOnClickListener { onHeaderImageClick(it) }
        viewModel.accessTokenLiveData().observe(viewLifecycleOwner) {
            loadWithAccessToken(it)
        }

        // The footer lives in the activity layout. It stays INVISIBLE until the comment data and
        // comment state below decide whether to show it.
        val footer = requireActivity().findViewById<CommentFooterView>(R.id.footerView)
        footer.visibility = View.INVISIBLE

        val isHiddenMode = viewModel.isHiddenMode()

        val articleCommentSingle: Single<Pair<List<Any>, CommentModule?>> =
            viewModel.commentObservable().firstOrError()
        val commentFlagSingle: Single<Boolean> = viewModel.commentStateSingle()
        // Waits for the first comment emission and the comment state flag together. If either
        // fails, the footer is removed with GONE.
        Singles.zip(articleCommentSingle, commentFlagSingle)
            .subscribe(
                {
                    bindCommentFooter(isHiddenMode, footer, it)
                },
                {
                    footer.visibility = View.GONE
                }
            )
            .addTo(disposables)

        // Only the first comment error is bound into the list; later ones and stream failures are
        // ignored.
        viewModel.commentErrorObservable().take(1)
            .subscribe(
                {
                    bindCommentUpdate(it)
                }, {
                    // 処理しない
                }
            )
            .addTo(disposables)

        viewModel.commentsLiveData().observe(viewLifecycleOwner) {
            bindComments(it)
        }

        // Missing argument keys become empty strings before load; a value of another type would
        // make the cast throw.
        val id = arguments?.get("key_id") as String? ?: ""
        val category = arguments?.get("key_category") as String? ?: ""
        val referrer = arguments?.get("referrer") as String? ?: ""
        viewModel.load(id, category, referrer)
    }

    /**
     * Without a photoLinkUrl on the current detail nothing happens, not even the Ult.
     */
    private fun onHeaderImageClick(it: View?) {
        viewModel.topicDetailLiveData().value?.photoLinkUrl?.let {
            viewModel.sendUlt(TopicsDetailSensor.Ult.HEADER_IMAGE)
            viewModel.openPhotoLink(it)
        }
    }

    /**
     * Unlike the menu share, this uses the comment share template with the title and url supplied
     * by the adapter callback.
     */
    private fun showShareDialog(shareData: Pair<String, String>) {
        val (title, url) = shareData
        val data = ShareDialogFragment.ShareData().apply {
            setTemplate(R.string.share_title_comment)
            setTitle(title)
            setUrl(url)
        }

        ShareDialogFragment.showShareDialog(fragmentManager, data)
    }

    private fun bindHeader(title: String, image: ImageData, icon: Int, copyright: String) {
        binding?.collapsingToolbar?.title = title

        (image.url?.let { BitmapCache.get(it) }).run {
            this?.let {
                this@TopicsDetailFragment.binding?.image?.setImageBitmap(it)
            } ?: run {
                this@TopicsDetailFragment.binding?.image?.setImageData(image)
            }
        }

        binding?.iconView?.setImageDrawable(
            AppCompatResources.getDrawable(
                getAppContext(),
                icon
            )
        )

        binding?.titleText?.text = copyright
        binding?.spacer?.isVisible = copyright.isNotEmpty()
    }

    /**
     * Runs on every access token emission, so each token starts a new ad fetch. The landing page
     * url from the ad callback opens through UrlOpener. Results come back through singleIoToMain,
     * and errors are dropped.
     */
    private fun loadWithAccessToken(accessToken: String) {
        viewModel.fetchAdSingle(requireContext(), accessToken) { _, lpUrl ->
            UrlOpener(requireActivity()).openUrl(lpUrl)
        }.singleIoToMain().subscribe({
            bindLoadState(it)
        }, {
            // 処理しない
        }).addTo(disposables)
    }

    /**
     * Each ad result becomes a one-element banner list, wrapped as AdTrackingInfo or AdViewItem
     * depending on its type, and is then stored for release in onDestroyView.
     */
    private fun bindLoadState(f1: AdResult) {
        recyclerViewAdapter.setItems(
            when (f1) {
                is AdResult.YahooAd -> {
                    val data = AdTrackingInfo(f1.getAdView())
                    recyclerList.setAdBanner(listOf(data))
                }
                is AdResult.GoogleAd -> {
                    val data = AdViewItem(f1.getAdView())
                    recyclerList.setAdBanner(listOf(data))
                }
            }
        )

        loadState = f1
    }

    /**
     * The zipped pair holds the comment list with an optional CommentModule, plus the comment
     * state flag. The flag goes to the adapter as hidden mode, while the footer branch uses the
     * isHiddenMode value read in onViewCreated.
     */
    private fun bindCommentFooter(
        isHiddenMode: Boolean,
        footer: CommentFooterView,
        it: Pair<Pair<List<Any>, CommentModule?>, Boolean>
    ) {
        val (articleComment, commentsPair) = it
        val articleCommentList = articleComment.first
        val comment = articleComment.second
        val hiddenMode = commentsPair

        recyclerViewAdapter.setHiddenMode(hiddenMode)

        // filterIsInstance drops any entries that are not CommentModule before they reach the
        // list.
        val new = recyclerList.setComments(articleCommentList.filterIsInstance<CommentModule>())
        recyclerViewAdapter.setItems(new)

        // The footer is shown only when isHiddenMode is true and a module exists. An AuthorComment
        // fills it, and any other module gives an empty footer. Footer space is then added to the
        // list, the comments are marked shown and loaded.
        if (isHiddenMode && comment != null) {
            footer.visibility = View.VISIBLE
            when (comment) {
                is CommentModule.AuthorComment -> {
                    footer.setAuthorComment(comment)
                }
                else -> {
                    footer.showEmptyFooter()
                }
            }
            recyclerViewAdapter.setItems(
                recyclerList.setFooterSpace(comment)
            )

            footer.invokeFirstClick()
            viewModel.markCommentsShown()
            viewModel.loadComments()

            // A tap smooth-scrolls so the adapter's scroll position snaps to the top, collapses
            // the app bar with animation and reports scrollEnd. A negative position does nothing,
            // not even scrollEnd.
            footer.setItemClickCallback {
                val scrollPosition = recyclerViewAdapter.scrollPosition()
                if (scrollPosition >= 0) {
                    val smoothScroller: RecyclerView.SmoothScroller = object : LinearSmoothScroller(
                        context
                    ) {
                        override fun getVerticalSnapPreference(): Int {
                            return SNAP_TO_START
                        }
                    }
                    smoothScroller.targetPosition = scrollPosition
                    val layoutManager: RecyclerView.LayoutManager? = binding?.recyclerView?.layoutManager
                    // onViewCreated always installs a LinearLayoutManager, so this check passes
                    // for this list.
                    if (layoutManager is LinearLayoutManager) {
                        layoutManager.startSmoothScroll(smoothScroller)
                    }

                    binding?.appBar?.setExpanded(false, true)
                    viewModel.scrollEnd()
                }
            }
        } else {
            footer.visibility = View.GONE
        }
    }

    /**
     * Puts the comment error into the list in place of normal comment content, as
     * TopicsDetailItems decides.
     */
    private fun bindCommentUpdate(error: CommentModule.CommentError) {
        val new = this.recyclerList.setCommentError(error)
        recyclerViewAdapter.setItems(new)
    }

    private fun bindComments(comments: List<Any>) {
        val new = this.recyclerList.setComments(comments.filterIsInstance<CommentModule>())
        recyclerViewAdapter.setItems(new)
    }

    /**
     * Null emissions are ignored. The topic item set here is replaced when bindTopicsDetail runs
     * with the detailed data.
     */
    private fun bindTopics(topics: Topics?) {
        topics ?: return

        bindHeader(topics.topicsTitle, topics.hdImage, topics.photoLinkType.icon, topics.imageCopyright)

        val new = recyclerList.setTopics(TopicsItem(topics))
        recyclerViewAdapter.setItems(new)
    }

    private fun bindTopicsDetail(topics: TopicsDetail?) {
        topics ?: return

        bindHeader(topics.topicsTitle, topics.hdImage, topics.photoLinkType.icon, topics.imageCopyright)

        // This result is not passed on by itself; only the list returned by setWebViewData goes to
        // the adapter, in one update.
        recyclerList.setTopics(TopicsItem(topics))

        val new = recyclerList.setWebViewData(topics.webViewDataList)
        recyclerViewAdapter.setItems(new)

        viewModel.setDetail(topics)
        val permission = topics.commentPermission
        // Each detail emission adds an observer. The observer ignores the emitted value, stores
        // the permission captured from this detail and then asks the view model to load comments.
        viewModel.commentPermissionLiveData().observe(viewLifecycleOwner) {
            viewModel.setCommentPermission(permission)
            viewModel.loadCommentsAfterPermission()
        }
    }

    /**
     * Any error only removes the loading item; the throwable itself is not shown.
     */
    private fun showCommentError(it: Throwable) {
        recyclerViewAdapter.setItems(recyclerList.clearLoading())
    }
}
