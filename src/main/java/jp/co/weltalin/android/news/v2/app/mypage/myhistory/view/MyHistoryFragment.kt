/*
 * Shows the my-history list in a bare RecyclerView fed by MyHistoryViewModel.items, and routes row
 * events back. onStart asks for a fresh load, and each emitted list replaces the adapter's whole
 * contents. The adapter hands taps and long presses to onClick and onLongClick. It picks a holder
 * by item class: history entries, the empty row, the weekly status and, for everything else, a
 * two-text row.
 */
package jp.co.weltalin.android.news.v2.app.mypage.myhistory.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.TwoTextBinding
import app.notification.showOnlyText
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.app.fragment.dialog.ShareDialogFragment
import jp.co.weltalin.android.news.libs.detail.DetailBuilder
import jp.co.weltalin.android.news.v2.app.actionprogram.ThisWeekUserStatusViewHolder
import jp.co.weltalin.android.news.v2.app.actionprogram.ThisWeekUserStatusViewItem
import jp.co.weltalin.android.news.v2.app.mypage.myhistory.EmptyHistoryItem
import jp.co.weltalin.android.news.v2.app.mypage.myhistory.History
import jp.co.weltalin.android.news.v2.app.mypage.myhistory.LoginBannerItem
import jp.co.weltalin.android.news.v2.app.mypage.myhistory.MyHistoryViewModel
import jp.co.weltalin.android.news.v2.app.mypage.myhistory.MyListItem
import jp.co.weltalin.android.news.v2.app.topicsdetail.TopicsDetailActivity

/**
 * 「My ヒストリー」: the my page's reading-history page, under this week's action-program status. A tap opens the article or topic again, a
 * long press shares it; the banner's link deletes the history.
 */
class MyHistoryFragment : Fragment() {

    /**
     * Created lazily and scoped to this fragment, so it is built on first use and kept across
     * configuration changes.
     */
    private val viewModel: MyHistoryViewModel by lazy {
        ViewModelProviders.of(this).get(MyHistoryViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(inflater.context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = HistoryListAdapter(LayoutInflater.from(view.context), ::onClick, ::onLongClick)
        (view as RecyclerView).adapter = adapter
        // Observed with the view's lifecycle, so a destroyed view gets no updates and a recreated
        // view subscribes again.
        viewModel.items.observe(viewLifecycleOwner) { adapter.setItems(it) }
    }

    override fun onStart() {
        super.onStart()
        // Articles read meanwhile show on return.
        viewModel.load()
    }

    private fun onClick(item: Any) {
        // Only the banner and history entries act; the prompt, the status row and any other item
        // fall through.
        when (item) {
            is LoginBannerItem -> viewModel.deleteAll()
            is History -> with(item.article) {
                // Topics open their own screen, and other articles go through DetailBuilder; both
                // are tagged with the "history" referrer.
                if (isTopics) {
                    startActivity(TopicsDetailActivity.createIntent(requireContext(), id, "", "history"))
                } else {
                    DetailBuilder.create(requireContext()).setArticle(id, serviceCode).setTitle(title)
                        .setReferrer("history").start()
                }
            }
        }
    }

    private fun onLongClick(item: MyListItem) {
        // Only history entries can be shared; the banner and prompt rows ignore long presses.
        if (item !is History) return
        val data = ShareDialogFragment.ShareData()
            .setTemplate(R.string.share_content_share_title_full)
            .setTitle(item.article.shareText())
            .setUrl(item.article.url)
        ShareDialogFragment.show(childFragmentManager, data)
    }

    private class HistoryListAdapter(
        private val inflater: LayoutInflater,
        private val onClick: (Any) -> Unit,
        private val onLongClick: (MyListItem) -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<Any> = emptyList()

        fun setItems(items: List<Any>) {
            this.items = items
            // Redraws every row, and each load may emit twice, once per finished half.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        /**
         * 0 is the fallback type, covering the login banner and the login prompt, the other
         * MyHistoryItem rows that buildItems makes.
         */
        override fun getItemViewType(position: Int): Int = when (items[position]) {
            is History -> 1
            is EmptyHistoryItem -> 2
            is ThisWeekUserStatusViewItem -> 3
            else -> 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
            // The text-only setting is read when a holder is created, so holders created earlier
            // keep their kind.
            1 -> if (showOnlyText()) HistoryTextViewHolder(inflater, parent) else HistoryViewHolder(inflater, parent)
            2 -> EmptyHistoryViewHolder(inflater, parent)
            3 -> ThisWeekUserStatusViewHolder(inflater, parent)
            else -> MyListItemViewHolder(TwoTextBinding.inflate(inflater, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            // HistoryTextViewHolder matches the first branch because it is a subclass, and
            // EmptyHistoryViewHolder has nothing to bind. Each cast matches the class that
            // getItemViewType chose for that position.
            when (holder) {
                is HistoryViewHolder -> holder.bind(item as History, onClick, onLongClick)
                is MyListItemViewHolder -> holder.bind(item as MyListItem, onClick)
                is ThisWeekUserStatusViewHolder -> holder.bind(item as ThisWeekUserStatusViewItem, onClick)
            }
        }
    }
}
