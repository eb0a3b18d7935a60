/*
 * Binds one recommended article item to a list row and turns a tap on its play icon into a click
 * event for the supplied callback. The init block sets the divider state once per holder. bind
 * then resets the comment group, texts, thumbnail, divider and duration views on every call, so a
 * recycled row does not keep those values from its previous item.
 */
package jp.co.weltalin.android.news.v2.app.mypage.myprofile.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.ArticleVideoItemBinding
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.MyProfileUlt
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.RecommendArticleItem

class RecommendArticleViewHolder(private val binding: ArticleVideoItemBinding, private val onClick: (event: MyProfileClickEvent) -> Unit) : RecyclerView.ViewHolder(binding.root) {

    init {
        // The no-image divider is hidden only here and bind never changes it, so it stays hidden
        // for the holder's whole life.
        binding.cellRecommendArticleDividerBottom.visibility = View.VISIBLE
        binding.cellRecommendNoImageArticleDividerBottom.visibility = View.GONE
    }

    fun bind(data: RecommendArticleItem) {
        with(binding) {
            cellRecommendArticleCommentGroup.visibility = if (data.isCommentVisible) View.VISIBLE else View.GONE
            titleText.text = data.title
            categoryText.text = data.subText
            dateText.text = data.date
            thumbnailImage.loadImage(data.thumbnail)
            cellRecommendArticleDividerBottom.visibility = if (data.isDividerVisible) View.VISIBLE else View.GONE
            // The thumbnail background is chosen by the hasDuration flag, not by whether the
            // duration text is empty.
            if (data.hasDuration) {
                durationView.visibility = View.VISIBLE
                // 背景色リソース
                thumbnailImage.setBackgroundResource(2131099732)
                durationView.text = data.duration
            } else {
                durationView.visibility = View.GONE
                thumbnailImage.setBackgroundResource(2131099722)
            }
            playIconView.setOnClickListener {
                // A null link becomes an empty string, so the event never carries a null url.
                val url = data.linkUri?.toString() ?: ""
                onClick.invoke(
                    MyProfileClickEvent.Article(
                        data.contentId,
                        url,
                        data.title,
                        MyProfileUlt.RECOMMEND_ARTICLE,
                        data.categoryId
                    )
                )
            }
        }
    }
}
