/*
 * Binds an action-program campaign to a banner row. One of two view groups is shown, depending on
 * whether the achieved article-bottom banner applies, and tapping the row passes the campaign to
 * the supplied callback.
 */
package jp.co.weltalin.android.news.app.adapter.detail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.CampaignBannerBinding
import jp.co.weltalin.android.news.v2.domain.Campaign

class CampaignBannerViewHolder(private val binding: CampaignBannerBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: Campaign.ActionProgram, lotteryCampaignClickCallback: (Campaign) -> Unit) {
        // Both groups test the same condition with opposite results, so exactly one group is
        // visible at a time.
        binding.campaignBannerAchieveGroup.visibility = if (data.canApplyAchievedArticleBottomBanner()) View.VISIBLE else View.GONE
        binding.campaignBannerNotAchieveGroup.visibility = if (data.canApplyAchievedArticleBottomBanner()) View.GONE else View.VISIBLE

        // The listener is replaced on every bind, so a recycled holder always reports its current
        // campaign.
        binding.root.setOnClickListener { view -> invokeLotteryCallback(lotteryCampaignClickCallback, data, view) }
    }

    private fun invokeLotteryCallback(lotteryCampaignClickCallback: (Campaign) -> Unit,
                                      data: Campaign.ActionProgram,
                                      view: View) {
        lotteryCampaignClickCallback.invoke(data)
    }
}
