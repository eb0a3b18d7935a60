/*
 * Routes a SpotItem by its transition type. Deep links with service code "tpc" open
 * TopicsDetailActivity, and other deep links go through DetailBuilder. Both browser approach types
 * and Play Store links go to a LaunchCallback built from the same activity. Other types do
 * nothing, and onApproachSuccess is passed on only for the approach types.
 */
package news.browser

import android.app.Activity
import app.logging.LogData
import jp.co.weltalin.android.news.libs.detail.DetailBuilder
import jp.co.weltalin.android.news.v2.app.topicsdetail.TopicsDetailActivity
import jp.co.weltalin.android.news.v2.domain.SpotItem
import jp.co.weltalin.android.news.v2.domain.TransitionType

class SpotTransitionHandler(
    private val activity: Activity
) {
    private val externalLauncher = LaunchCallback(activity)
    
    fun handleSpot(
        spot: SpotItem,
        onApproachSuccess: (LogData) -> Unit
    ) {
        val type = spot.transitionType()
        when (type) {
            TransitionType.DEEP_LINK -> {
                val deepLinkData = spot.deepLinkData
                // A DEEP_LINK spot with no deepLinkData starts nothing.
                if (deepLinkData != null) {
                    val serviceCode = deepLinkData.getServiceCode()

                    if (serviceCode == "tpc") {
                        val articleId = deepLinkData.getArticleId()
                        val intent = TopicsDetailActivity.createIntent(activity, articleId, "", "spot")
                        activity.startActivity(intent)
                    } else {
                        // それ以外のサービスコードの場合は DetailBuilder で遷移
                        val builder = DetailBuilder.create(activity)
                            .setDeepLinkData(deepLinkData)
                        // The builder gets both the deep link data and the spot's raw linkUrl,
                        // with null as the second setUrl argument.
                        builder.setUrl(spot.linkUrl, null)
                        builder.setReferrer("spot")
                        builder.start()
                    }
                }
            }
            TransitionType.APPROACH_IN_APP_BROWSER,
            TransitionType.APPROACH_EXTERNAL_BROWSER -> {
                // Both approach types share this call, and the spot's own transition type is
                // passed through.
                externalLauncher.launchApproach(
                    spot,
                    spot.transitionType(),
                    spot.linkUrl,
                    onApproachSuccess
                )
            }
            TransitionType.PLAY_STORE -> {
                externalLauncher.openPlayStore(spot.linkUrl)
            }
            else -> {
                // その他の遷移種別は何もしない
            }
        }
    }
}
