/*
 * Binds the profile page's error row, which shows either a loading state or an error with optional
 * description and reload control; both states use the error's small image.
 */
package jp.co.weltalin.android.news.v2.app.mypage.myprofile.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import binding.NewsItemBinding
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.v2.app.mypage.myprofile.MyProfileError
import appcontext.AppContextHolder

class MyProfileErrorViewHolder(
    private val binding: NewsItemBinding,
    private val onClick: (MyProfileClickEvent) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(errorItem: MyProfileError) {
        val error = errorItem.error
        val isLoading = errorItem.isLoading

        binding.imageView.setImageResource(error.smallImage)

        // While loading, title and reload group are hidden and bind stops before the retry
        // listener is set.
        if (isLoading) {
            binding.sourceText.setText(AppContextHolder.getString(R.string.news_loading))
            binding.titleText.visibility = View.GONE
            binding.groupReload.visibility = View.GONE
            return
        }
        binding.sourceText.setText(error.title)
        // A description of 0 means none, so the title view is hidden and setText is skipped.
        binding.titleText.visibility = if(error.description > 0) View.VISIBLE else View.GONE
        if (error.description > 0) binding.titleText.setText(error.description)
        binding.groupReload.visibility = if (error.retryable) View.VISIBLE else View.GONE

        binding.summaryText.setOnClickListener { onClick.invoke(MyProfileClickEvent.Retry) }
    }
}
