/*
 * Fills one article row of the my-profile list from a MyProfileArticle and reports taps on it to
 * onClick as a MyProfileClickEvent.Article tagged ARTICLE, carrying the contentId, title, uri text
 * and source as ci.
 */
package jp.co.weltalin.android.news.v2.app.mypage.myprofile.view

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import app.binding.ConstraintItemBinding
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.MyProfileArticle
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.MyProfileUlt

/**
 * マイプロフィールに表示する記事のViewHolder
 */
@StabilityInferred(parameters = 0)
class MyProfileArticleViewHolder(
    private val binding: ConstraintItemBinding,
    private val onClick: (MyProfileClickEvent) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * 記事のBind
     */
    fun bind(data: MyProfileArticle) {
        if (data.hasImage) {
            binding.photo.loadImage(data.imageUrl)
        } else {
            // Holders are recycled, so without clearing, a row with no image would keep the photo
            // of the article bound there before.
            binding.photo.clear()
        }
        binding.caption.setText(data.title)
        binding.headline.setText(data.headline)
        binding.byline.setText(data.byline)

        // The listener is replaced on every bind, so a tap reports the article now bound, not an
        // earlier one.
        binding.divider.setOnClickListener { onArticleClick(data, this, it) }
    }

    /** 記事タップ時のイベントを通知する */
    private fun onArticleClick(data: MyProfileArticle, holder: MyProfileArticleViewHolder, view: View) {
        // A null uri is sent as an empty newsUrl instead of null.
        holder.onClick(
            MyProfileClickEvent.Article(
                articleId = data.contentId,
                newsUrl = data.uri?.toString() ?: "",
                title = data.title,
                ult = MyProfileUlt.ARTICLE,
                ci = data.source
            )
        )
    }
}
