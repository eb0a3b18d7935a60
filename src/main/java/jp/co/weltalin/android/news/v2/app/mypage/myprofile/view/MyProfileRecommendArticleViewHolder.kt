/*
 * Binds a recommended-article row without thumbnail: title, source and date text, an optional
 * comment group, and a play icon whose tap sends an Article event tagged
 * MyProfileUlt.RECOMMEND_ARTICLE.
 */
package jp.co.weltalin.android.news.v2.app.mypage.myprofile.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.ArticleVideoItemBinding
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.MyProfileRecommendArticle
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.MyProfileUlt

class MyProfileRecommendArticleViewHolder(
    private val binding: ArticleVideoItemBinding,
    private val onClick: (MyProfileClickEvent) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Creation-time defaults: thumbnail hidden, the no-image bottom divider shown and the other
     * bottom divider hidden until bind decides it.
     */
    init {
        binding.cellRecommendArticleDividerBottom.visibility = View.GONE
        binding.cellRecommendNoImageArticleDividerBottom.visibility = View.VISIBLE
        binding.cellRecommendArticleThumbnail.visibility = View.GONE
    }

    fun bind(data: MyProfileRecommendArticle) {
        binding.cellRecommendArticleCommentGroup.visibility = if (data.hasCommentGroup) View.VISIBLE else View.GONE
        binding.titleText.setText(data.title)
        binding.categoryText.setText(data.source)
        binding.dateText.setText(data.date)
        // Overrides the init default each bind: shown only when hasThumbnailOverlay is true.
        binding.cellRecommendArticleDividerBottom.visibility = if (!data.hasThumbnailOverlay) View.GONE else View.VISIBLE
        binding.playIconView.setOnClickListener {
            // A null thumbnail is passed as an empty string.
            onClick.invoke(MyProfileClickEvent.Article(
                data.contentId, data.thumbnail?.toString() ?: "", data.title, MyProfileUlt.RECOMMEND_ARTICLE, data.ult
            ))
        }
    }
}
