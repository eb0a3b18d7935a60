/*
 * Binds an article row of the profile comment section: three text fields plus a divider tap that
 * sends an Article event to the callback.
 */
package jp.co.weltalin.android.news.v2.app.mypage.myprofile.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.ConstraintItemBinding
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.MyProfileCommentArticle
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.MyProfileUlt

class MyProfileCommentArticleViewHolder(
    private val binding: ConstraintItemBinding,
    private val onClick: (MyProfileClickEvent) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Hidden once at creation; bind never shows it again.
     */
    init {
        binding.cellCommentArticleThumbnail.visibility = View.GONE
    }

    fun bind(data: MyProfileCommentArticle) {
        binding.caption.setText(data.title)
        binding.headline.setText(data.headline)
        binding.byline.setText(data.byline)
        binding.divider.setOnClickListener {
            // A null thumbnail goes out as an empty string, tagged MyProfileUlt.ARTICLE with the
            // item's own ult.
            onClick.invoke(
                MyProfileClickEvent.Article(
                    data.contentId, data.thumbnail?.toString() ?: "", data.title, MyProfileUlt.ARTICLE, data.ult
                )
            )
        }
    }
}
