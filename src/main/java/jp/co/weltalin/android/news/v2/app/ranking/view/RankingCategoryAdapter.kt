/*
 * Lists the ranking category tabs as plain TextViews made in code. setItems replaces the whole
 * list and redraws every tab, which is how a change of the selected flag reaches the views.
 */
package jp.co.weltalin.android.news.v2.app.ranking.view

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ranking.RankingCategory

/** The ranking screen's category tabs: each shows its category's name; a tap picks it. */
class RankingCategoryAdapter(
    private val context: Context,
    private val onCategoryClick: (RankingCategory.RankingCategoryItem) -> Unit,
) : RecyclerView.Adapter<RankingCategoryAdapter.TabHolder>() {

    private var items: List<RankingCategory.RankingCategoryItem> = emptyList()

    fun setItems(items: List<RankingCategory.RankingCategoryItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * No layout is inflated: each tab is a bare TextView with the adapter's context.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabHolder = TabHolder(TextView(context))

    override fun onBindViewHolder(holder: TabHolder, position: Int) {
        val item = items[position]
        holder.view.setText(item.nameResource)
        // This puts the view in the selected state, which is what state-based drawables and
        // colours react to.
        holder.view.isSelected = item.selected
        holder.view.setOnClickListener { onCategoryClick(item) }
    }

    class TabHolder(val view: TextView) : RecyclerView.ViewHolder(view)
}
