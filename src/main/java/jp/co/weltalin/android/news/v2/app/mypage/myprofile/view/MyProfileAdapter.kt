/*
 * Flattens the my-comments page's items into one list of Row values, each with a title, a second
 * line and optional tap and long-press events. All rows share one layout. setItems builds the rows
 * through rowsOf and commentRow, reading the profile that setProfileInfo stored at that moment. So
 * the profile must be set before the items for the user's own name to apply. Binding only copies a
 * Row's texts and events into the recycled holder.
 */
package jp.co.weltalin.android.news.v2.app.mypage.myprofile.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.ApproachEventTracker
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.DeeplinkFetcher
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.MyProfileAnnotation
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.MyProfileArticle
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.MyProfileComment
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.MyProfileComment.CommentInfo
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.MyProfileError
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.MyProfileLoading
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.MyProfileTextArticle
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.RecommendedArticleHeader
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.RecommendedArticleTutorial
import jp.co.weltalin.android.news.v2.domain.CommentProfile

/**
 * Rows of the my-comments page as MyProfileItemList builds them: each a title line and a second
 * line; a commented article's comments show one row each under it. Taps go to [onClick].
 */
class MyProfileAdapter(
    private val context: Context,
    private val onClick: (MyProfileClickEvent) -> Unit,
) : RecyclerView.Adapter<MyProfileAdapter.RowHolder>() {

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.my_profile_row_title)
        val sub: TextView = view.findViewById(R.id.my_profile_row_sub)
    }

    /** One shown row: its texts and what a tap on it and a long tap (comment menu) do. */
    private class Row(val title: String, val sub: String, val click: MyProfileClickEvent?, val menu: MyProfileClickEvent? = null)

    /**
     * Built once per setItems; binding never looks at the source items.
     */
    private var rows: List<Row> = emptyList()
    private var profile: CommentProfile? = null

    /**
     * Only stores the profile; rows already built keep the old name until the next setItems.
     */
    fun setProfileInfo(profile: CommentProfile?) {
        this.profile = profile
    }

    fun setItems(items: List<Any>) {
        rows = items.flatMap { rowsOf(it) }
    }

    /**
     * Item types not listed give no rows. A MyProfileComment gives one row per comment plus a
     * count row that opens the article's comments. For example, two comments with count 5 give
     * three rows, the last one showing the string filled with 5. An error's second line shows only
     * when it has a description.
     */
    private fun rowsOf(item: Any): List<Row> = when (item) {
        is MyProfileArticle -> listOf(Row(item.title, "${item.cpName} ${item.elapsedTime}", MyProfileClickEvent.Article(item.contentId, item.url, item.title)))
        is MyProfileTextArticle -> listOf(Row(item.title, "${item.cpName} ${item.elapsedTime}", MyProfileClickEvent.Article(item.contentId, item.url, item.title)))
        is MyProfileComment -> item.comments.map { commentRow(it) } +
                Row(context.getString(R.string.my_profile_comment_count, item.count), "", MyProfileClickEvent.ArticleComment(item.contentId))
        is DeeplinkFetcher -> listOf(rankingRow(item.title, item.cpName, item.commentCount, item.contentId, item.url))
        is ApproachEventTracker -> listOf(rankingRow(item.title, item.cpName, item.commentCount, item.contentId, item.url))
        is RecommendedArticleHeader -> listOf(Row(context.getString(R.string.my_profile_recommended_header), "", null))
        is RecommendedArticleTutorial -> listOf(Row(context.getString(R.string.my_profile_tutorial), "", null))
        is MyProfileAnnotation -> listOf(Row(context.getString(R.string.my_profile_annotation), "", null))
        is MyProfileLoading -> listOf(Row(context.getString(R.string.news_loading), "", null))
        is MyProfileError -> listOf(Row(context.getString(item.error.title), if (item.error.hasDescription()) context.getString(item.error.description) else "", null))
        else -> emptyList()
    }

    /**
     * Shared by both recommended-article kinds. The second line joins the source and the comment
     * count, and a tap opens the article.
     */
    private fun rankingRow(title: String, cpName: String, commentCount: Int, contentId: String, url: String) =
        Row(title, "$cpName ${context.getString(R.string.my_profile_comment_count, commentCount)}", MyProfileClickEvent.Article(contentId, url, title))

    /**
     * A visible comment opens its detail on tap and the menu on long press, and a reply has only
     * the menu. A hidden comment has no menu, and a tap goes to LearnMore.
     */
    private fun commentRow(info: CommentInfo): Row = when (info) {
        // The user's own name as the profile has it, which may be newer than the comment's.
        is CommentInfo.VisibleComment -> Row(if (info.isMe) profile?.name ?: info.name else info.name, info.text,
            MyProfileClickEvent.CommentDetail(info), MyProfileClickEvent.CommentMenu(info))
        is CommentInfo.MyProfileEvent -> Row(if (info.isMe) profile?.name ?: info.name else info.name, info.text,
            null, MyProfileClickEvent.CommentMenu(info))
        is CommentInfo.HiddenComment -> Row(context.getString(R.string.comment_hidden_text), "", MyProfileClickEvent.LearnMore)
    }

    override fun getItemCount(): Int = rows.size

    /**
     * There is a single view type, so every row uses my_profile_row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.my_profile_row, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val row = rows[position]
        holder.title.text = row.title
        holder.sub.text = row.sub
        // Rows without a second line, such as headers and hidden comments, hide it.
        holder.sub.isVisible = row.sub.isNotEmpty()
        // A null event sets a null listener, which clears one left on a recycled holder by an
        // earlier row.
        holder.itemView.setOnClickListener(row.click?.let { event -> View.OnClickListener { onClick(event) } })
        // The long press runs the menu event and returns true, so the tap doesn't fire as well.
        holder.itemView.setOnLongClickListener(row.menu?.let { event -> View.OnLongClickListener { onClick(event); true } })
    }
}
