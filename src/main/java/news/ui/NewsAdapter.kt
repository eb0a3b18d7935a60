/*
 * Shows trend words in a RecyclerView, one row per word, with each row's icon hidden. updateItems
 * diffs the old and new lists with PrefectureListDiffCallback and sends the changes to this
 * adapter. Binding a row sets its text, connects row clicks to onClick and reports the word to
 * viewableCallback.
 */
package news.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.IconTextBinding
import jp.co.weltalin.android.news.v2.app.view.PrefectureListDiffCallback

class NewsAdapter(
    private val inflater: LayoutInflater,
    private val onClick: (word: TrendWordGroup.TrendWord) -> Unit,
    private val viewableCallback: (word: TrendWordGroup.TrendWord) -> Unit,
) : RecyclerView.Adapter<NewsAdapter.ItemViewHolder>() {

    private var items: List<TrendWordGroup.TrendWord> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = IconTextBinding.inflate(inflater, parent, false)
        return ItemViewHolder(binding)
    }

    fun updateItems(newList: List<TrendWordGroup.TrendWord>) {
        val diffResult =
            DiffUtil.calculateDiff(PrefectureListDiffCallback(items, newList), false)
        diffResult.dispatchUpdatesTo(this)
        items = newList
    }


    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(items[position])

    }

    override fun getItemCount(): Int = items.size

    inner class ItemViewHolder(private val binding: IconTextBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val keyword = binding.titleView
        private val icon = binding.icon
        fun bind(data: TrendWordGroup.TrendWord) {
            keyword.text = data.word
            icon.visibility = View.GONE
            // The listener captures this row's data, so rebinding the holder replaces it with the
            // new word.
            binding.root.setOnClickListener { onClick(data) }
            // This runs on every bind, so a word that scrolls back into view is reported again.
            viewableCallback(data)
        }
    }
}
