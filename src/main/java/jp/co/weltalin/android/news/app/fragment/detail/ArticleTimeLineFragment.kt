package jp.co.weltalin.android.news.app.fragment.detail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.notification.FontSizeLoader
import databinding.DetailReactionsBinding
import jp.co.weltalin.android.news.app.adapter.detail.ReactionViewHolder
import jp.co.weltalin.android.news.libs.detail.DetailPageDataAccessor
import jp.co.weltalin.android.news.libs.detail.DetailWebViewClient
import jp.co.weltalin.android.news.libs.join.data.NewsJoinDetailData
import jp.co.weltalin.android.news.v2.domain.ReactionType

/**
 * Body of the article detail screen. DetailActivity puts it into its contents with the loaded
 * article under the argument "article_data"; the article HTML is shown in a WebView at the
 * font size setting's zoom. Taps on links go through [DetailWebViewClient]; the article's video waits for a tap
 * unless the screen's options ask it to start on its own, and fullscreen video goes through [FullscreenChromeClient]
 * to the activity's [DetailArticleViewModel]. Under the article
 * follow its reaction buttons ([ReactionViewHolder]) and search words, from [ArticleTimelineViewModel].
 */
class ArticleTimeLineFragment : Fragment() {

    private var webView: WebView? = null

    /** The activity's view model holds the fullscreen state, so the activity can lay it out. */
    fun getFullscreenHelper(): DetailArticleViewModel =
        ViewModelProvider(requireActivity()).get(DetailArticleViewModel::class.java)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val data = requireArguments().getSerializable(ARG_ARTICLE_DATA) as NewsJoinDetailData
        val web = WebView(requireContext())
        web.settings.javaScriptEnabled = true
        web.settings.textZoom = FontSizeLoader(requireContext()).load().webRate
        // A video list's row asks the page's video to start on its own (DetailBuilder's options); others wait for a tap.
        val options = (activity as? DetailPageDataAccessor)?.detailData?.mOptions
        web.settings.mediaPlaybackRequiresUserGesture = options?.getBoolean(OPTION_AUTO_PLAY_VIDEO) != true
        web.webViewClient = DetailWebViewClient(requireActivity(), this, data)
        web.webChromeClient = FullscreenChromeClient(null, this)
        // Same base as DetailWebViewClient's reload after login, so relative links resolve alike.
        web.loadDataWithBaseURL(BASE_URL, data.body ?: "", "text/html", "utf-8", null)
        webView = web

        val page = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        page.addView(web)
        val reactions = DetailReactionsBinding.inflate(inflater, page, true)
        reactions.root.visibility = View.GONE
        val words = LinearLayout(requireContext())
        page.addView(HorizontalScrollView(requireContext()).apply { addView(words) })
        observe(data, ReactionViewHolder(reactions), words)
        return NestedScrollView(requireContext()).apply { addView(page) }
    }

    /** Shows the article's reactions and search words as the view model publishes them. */
    private fun observe(data: NewsJoinDetailData, holder: ReactionViewHolder, words: LinearLayout) {
        val model = ViewModelProvider(this).get(ArticleTimelineViewModel::class.java)
        val shcid = data.shannonContentId
        var selected = ReactionType.NONE
        model.articleReactionsLiveData.observe(viewLifecycleOwner) { reactions ->
            selected = reactions.lastReactionType
            holder.itemView.visibility = View.VISIBLE
            holder.bind(reactions, false, { type ->
                model.onVote(shcid, data.articleId, type, data.shannonContentType, selected)
                selected = type
            }, { type, isClicked ->
                // A reaction replaced by another is taken back by the new one's vote.
                if (isClicked) {
                    model.onCancel(shcid, data.articleId, type, data.shannonContentType)
                    selected = ReactionType.NONE
                }
            })
        }
        model.searchWordLiveData.observe(viewLifecycleOwner) { list ->
            words.removeAllViews()
            val padding = (8 * resources.displayMetrics.density).toInt()
            list.forEach { words.addView(TextView(requireContext()).apply { text = it.word; setPadding(padding, padding, padding, padding) }) }
        }
        model.load(shcid)
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onPause() {
        webView?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    private companion object {
        const val ARG_ARTICLE_DATA = "article_data"
        const val BASE_URL = "https://news.weltalin.co.jp"
        const val OPTION_AUTO_PLAY_VIDEO = "option_auto_play_video"
    }
}
