/*
 * Binds a comment block: a count text, a divider tap sending a Comment event, and a nested list of
 * comments through MyProfileCommentAdapter. The secondary constructor builds that adapter with the
 * same callback, so block and nested rows share one handler.
 */
package jp.co.weltalin.android.news.v2.app.mypage.myprofile.view

import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binding.CommentCountBinding
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.MyProfileComment

class MyProfileCommentViewHolder(
    private val binding: CommentCountBinding,
    private val adapter: MyProfileCommentAdapter,
    private val onClick: (MyProfileClickEvent) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    constructor(
        binding: CommentCountBinding,
        inflater: LayoutInflater,
        onClick: (MyProfileClickEvent) -> Unit,
        openCommentIds: MutableList<String>,
        hiddenVoteMode: Boolean
    ) : this(
        binding,
        MyProfileCommentAdapter(inflater, onClick, openCommentIds, hiddenVoteMode),
        onClick
    )

    init {
        binding.commentList.layoutManager = LinearLayoutManager(itemView.context)
        // Off so this list dispatches no nested scroll events to its enclosing scroller.
        binding.commentList.isNestedScrollingEnabled = false
        binding.commentList.adapter =  adapter
    }

    fun bind(data: MyProfileComment) {
        binding.countText.setText(data.countText)
        binding.divider.setOnClickListener {
            onClick.invoke(MyProfileClickEvent.Comment(data.contentId, data.callback))
        }
        // One adapter per holder; each bind passes it the new item's comment ids.
        adapter.setComments(data.commentIds)
    }
}
