/*
 * Shows a campaign banner in either its achieved or its not-achieved group, chosen by
 * canApplyAchievedTopBanner, so one group is visible after each bind. Tapping anywhere on the
 * banner passes the campaign to onClick.
 */
package jp.co.weltalin.android.news.v2.app.top.viewholder

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.CampaignBannerBinding
import jp.co.weltalin.android.news.v2.domain.Campaign

class CampaignBannerViewHolder(
    private val binding: CampaignBannerBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(campaign: Campaign.ActionProgram, onClick: (Any) -> Unit) {
        binding.campaignBannerAchieveGroup.isVisible = campaign.canApplyAchievedTopBanner()
        binding.campaignBannerNotAchieveGroup.isVisible = !campaign.canApplyAchievedTopBanner()
        binding.root.setOnClickListener {
            onClick(campaign)
        }
    }
}
