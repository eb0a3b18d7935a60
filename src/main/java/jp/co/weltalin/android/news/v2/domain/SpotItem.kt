/*
 * Adapts a SpotData to ContentItem, turning null text fields into empty strings so each has* check
 * is a simple length test. The from overloads build items either straight from SpotData or from
 * Topics. For Topics they make a SpotData with service code "tpc", the topic id, the share URL and
 * an icon URL chosen by screen density. transitionType then decides how a tap navigates. It checks
 * for a deep link first, then whether a link exists, then a Play Store host, and finally linkType.
 */
package jp.co.weltalin.android.news.v2.domain

import android.net.Uri
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.libs.base.data.DeepLinkData
import jp.co.weltalin.android.news.libs.spot.data.SpotData

data class SpotItem(val index: Int = 0, private val data: SpotData = SpotData()) : ContentItem {
    override val title = data.title ?: ""
    override val subText = data.longDescription ?: ""
    override val iconUrl = data.iconUrl ?: ""
    override val linkUrl = data.linkUrl ?: ""
    val deepLinkData = data.deepLinkData
    private val linkType = data.linkType

    /**
     * Exposes the wrapped SpotData, which the constructor keeps private.
     */
    val ultData: SpotData get() = data

    companion object {
        /**
         *
         * @param data SpotData単体で渡す場合。
         * @return SpotItem
         */
        fun from(index: Int = 0, data: SpotData): SpotItem {
            return SpotItem(index, data)
        }

        /**
         *
         * @param item SpotData または Topics を渡す。
         * @return SpotItem? 対応する値がないときはnullを返す。
         */
        fun from(index: Int, item: Any): SpotItem? {
            // Dispatches on runtime type to the typed overloads; any other type yields null
            // instead of throwing.
            return when (item) {
                is SpotData -> from(index, item)
                is Topics -> from(index, item)
                else -> null
            }
        }

        /**
         *
         * @param topics Topics から SpotItem を生成する。
         * @return SpotItem
         */
        fun from(index: Int = 0, topics: Topics): SpotItem {
            // Density is rounded up and anything below 3 picks 2. For example, 1.5 and 2.0 give 2,
            // while 2.625 rounds to 3 and 3.5 rounds to 4, and both of those pick 3.
            val randomNum = Math.ceil(AppContextHolder.getAppContext().resources.displayMetrics.density.toDouble()).toInt()
            val iconUrl = AppContextHolder.getAppContext().getString(R.string.url_extra_icon).format(
                if (randomNum < 3) {
                    2
                } else {
                    3
                }
            )

            val spotItem = SpotData().apply {
                category = "top"
                title = topics.topicsTitle
                linkUrl = topics.shareUrl

                this.iconUrl = iconUrl

                // Because a deep link is always set here, transitionType returns DEEP_LINK for
                // items built from Topics whatever linkType is.
                deepLinkData = DeepLinkData().apply {
                    serviceCode = "tpc"
                    articleId = topics.id
                }
                type = 2
                linkType = 1
            }

            return SpotItem(index, spotItem)
        }
    }

    /**
     *　遷移タイプを返す。
     * @return TransitionType
     */
    fun transitionType(): TransitionType {
        // Order matters: a deep link wins even when a link URL exists, and a Play Store host wins
        // over linkType; linkType 1 or any other value ends as UNHANDLED.
        return when {
            deepLinkData != null -> {
                TransitionType.DEEP_LINK
            }
            !hasLinkUrl() -> {
                TransitionType.UNHANDLED
            }
            // A URL without a host parses to a null host, so it falls through to the linkType
            // checks.
            Uri.parse(linkUrl).host == "play.google.com" -> {
                TransitionType.PLAY_STORE
            }
            linkType == 2 -> {
                TransitionType.APPROACH_IN_APP_BROWSER
            }
            linkType == 3 -> {
                TransitionType.APPROACH_EXTERNAL_BROWSER
            }
            else -> TransitionType.UNHANDLED
        }
    }

    override fun hasIconUrl(): Boolean {
        return iconUrl.count() > 0
    }

    override fun hasLinkUrl(): Boolean {
        return linkUrl.count() > 0
    }

    override fun hasSubText(): Boolean {
        return subText.count() > 0
    }

    override fun hasTitle(): Boolean {
        return title.count() > 0
    }

    /**
     * Replaces the data-class toString, showing only index and the wrapped data.
     */
    override fun toString(): String {
        return "Spot(index=$index, data=$data)"
    }
}
