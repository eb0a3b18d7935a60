/*
 * Shows one disaster notice and its search words in a single list, driven by the notice id passed
 * through newInstance. onViewCreated loads the notices for the Android OS id and the weather/route
 * area code, and picks the notice with that id. Its text and keywords go through
 * DisasterDetailTrendWords to build the adapter rows. When the text holder reports that the body
 * is drawn, onBodyLoaded swaps in the expanded rows from the same object. Clicks from both holder
 * types go through onItemClick, which builds a URL and hands it to an ACTION_VIEW intent.
 */
package jp.co.weltalin.android.news.app.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecyclerTextBinding
import app.binding.WebViewBinding
import app.notification.FontSizeLoader
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.libs.settings.model.AreaSettings
import jp.co.weltalin.android.news.libs.tools.Network
import jp.co.weltalin.android.news.libs.tools.SearchUtil
import jp.co.weltalin.android.news.v2.app.disaster.DisasterDetailItem.DisasterDetailAction
import jp.co.weltalin.android.news.v2.app.disaster.DisasterDetailItem.DisasterDetailTextItem
import jp.co.weltalin.android.news.v2.app.disaster.DisasterDetailTrendWords
import jp.co.weltalin.android.news.v2.app.disaster.view.DisasterDetailTextViewHolder
import jp.co.weltalin.android.news.v2.app.disaster.view.DisasterDetailTrendWordViewHolder
import jp.co.weltalin.android.news.v2.app.view.PrefectureListDiffCallback
import jp.co.weltalin.android.news.v2.domain.ArticleResult
import jp.co.weltalin.android.news.v2.domain.DisasterListService
import jp.co.weltalin.android.news.v2.domain.DisasterListServiceImpl
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import news.ui.TrendWordGroup

/**
 * 災害情報詳細: the body of one disaster notice of the user's weather/route area, and once the body
 * has been drawn, the search words that go with it. Links in the body and the search words open
 * outside the app.
 */
class DisasterDetailFragment : Fragment() {

    private val service: DisasterListService = DisasterListServiceImpl()

    /**
     * One instance lives as long as the fragment, so the rows from updateFromData and the later
     * rows from expand both come from the same object.
     */
    private val detail = DisasterDetailTrendWords()

    /**
     * Kept nullable and cleared in onDestroyView, so a body-loaded callback that arrives after the
     * view is gone does nothing.
     */
    private var adapter: DisasterDetailAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_disaster_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.disaster_detail_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        val adapter = DisasterDetailAdapter(layoutInflater).also { this.adapter = it }
        list.adapter = adapter

        // newInstance always puts this key; without it the id is -1, and only a notice with id -1
        // would match.
        val id = requireArguments().getInt(KEY_ID, -1)
        val jis = AreaSettings.getAreaCode(AreaSettings.Area.WEATHER_AND_ROUTE)
        // Collection runs in the view's lifecycle scope, so it is cancelled with the view and
        // never writes to a destroyed list.
        viewLifecycleOwner.lifecycleScope.launch {
            service.load(OS_ID, jis)
                // A failed load leaves the screen empty; the notice stays in the push it came from.
                .catch { emit(emptyList()) }
                .collect { disasters ->
                    val disaster = disasters.firstOrNull { it.id == id } ?: return@collect
                    // An emission without the requested id returns early, so the rows already
                    // shown stay as they are.
                    adapter.setItems(detail.updateFromData(ArticleResult(disaster.text, disaster.keywords)))
                }
        }
    }

    override fun onDestroyView() {
        adapter = null
        super.onDestroyView()
    }

    private fun onItemClick(item: Any) {
        // Only link actions and trend words lead to a URL; for a trend word the URL is a news
        // search for that word, and every other item type returns here.
        val url = when (item) {
            is DisasterDetailAction.OpenUrlAction -> item.url
            is TrendWordGroup.TrendWord ->
                SearchUtil.buildSearchUrl(requireContext(), SearchUtil.SearchType.KEY_NEWS, item.word)
            else -> return
        }
        try {
            // Only ActivityNotFoundException is caught, for when no app handles the URL; any other
            // failure from startActivity propagates.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // 開けるアプリがない場合は何もしない
        }
    }

    /** The body has been drawn: the search words are shown below it from now on. */
    private fun onBodyLoaded() {
        adapter?.setItems(detail.expand())
    }

    private inner class DisasterDetailAdapter(
        private val inflater: LayoutInflater,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Holds rows of mixed types: text items and trend-word groups.
         */
        private var items: List<Any> = emptyList()

        /** Rows equal to the shown ones are kept, so the drawn body is not loaded again. */
        fun setItems(items: List<Any>) {
            val diff = DiffUtil.calculateDiff(PrefectureListDiffCallback(this.items, items), false)
            // The list is replaced before dispatch, so that the rebinds triggered by
            // dispatchUpdatesTo read the new rows. The false argument turns off move detection.
            this.items = items
            diff.dispatchUpdatesTo(this)
        }

        override fun getItemCount(): Int = items.size

        /**
         * Every row that is not a text item gets the trend-word type, and onBindViewHolder casts
         * those rows to TrendWordGroup.
         */
        override fun getItemViewType(position: Int): Int =
            if (items[position] is DisasterDetailTextItem) TYPE_TEXT else TYPE_TREND_WORD

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == TYPE_TEXT) {
                DisasterDetailTextViewHolder(
                    WebViewBinding.inflate(inflater, parent, false),
                    ::onItemClick,
                    ::onBodyLoaded
                )
            } else {
                DisasterDetailTrendWordViewHolder(
                    inflater,
                    RecyclerTextBinding.inflate(inflater, parent, false),
                    ::onItemClick
                ) { }
            }

        /**
         * The font size and the connection state are read again on each bind of the text row.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is DisasterDetailTextViewHolder -> holder.bind(
                    items[position] as DisasterDetailTextItem,
                    FontSizeLoader(holder.itemView.context).load(),
                    Network.isConnected(holder.itemView.context)
                )
                is DisasterDetailTrendWordViewHolder -> holder.bind(items[position] as TrendWordGroup)
            }
        }
    }

    companion object {
        /**
         * The same key is written by newInstance and read in onViewCreated.
         */
        private const val KEY_ID = "disaster_id"

        /** The notices asked for are Android's. */
        private const val OS_ID = 2

        private const val TYPE_TEXT = 0
        private const val TYPE_TREND_WORD = 1

        /** @param id 災害情報ID */
        @JvmStatic
        fun newInstance(id: Int): DisasterDetailFragment = DisasterDetailFragment().apply {
            arguments = Bundle().apply { putInt(KEY_ID, id) }
        }
    }
}
