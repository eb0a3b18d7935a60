/*
 * Sends impression and click logs for the timeline module of a prefecture list, through a
 * CustomLogBuilder that must be supplied by setSender before anything is sent. Each page reported
 * through onPage becomes a view log with one link per item, and sendLocSetLink logs the
 * location-setting link. Item clicks and location-setting clicks use the same module name as these
 * impressions, so the two can be matched.
 */
package jp.co.weltalin.android.news.v2.app.prefecture

import jp.co.weltalin.android.customlog.CustomLogList
import jp.co.weltalin.android.customlog.CustomLogMap
import jp.co.weltalin.android.news.libs.adapter.ListViewItemData
import jp.co.weltalin.android.news.v2.domain.top.PrefectureArticleItem
import app.logger.ArticlePager
import app.logging.CustomLogBuilder
import app.logging.EmergencyLinkCreator

class PrefectureTimelineSender(listSettings: Int, contentType: String) : ArticlePager(contentType) {

    companion object Constants {
        private const val LINK_NO_SETTING = "loc_set"
        private const val MODULE_NO_SETTING_IMAGE = "splt_img"
        private const val MODULE_NO_SETTING_TITLE = "splt_ttl"
    }

    /**
     * listSettings 1 selects the image module name; any other value selects the title module name.
     */
    private val moduleName = if (listSettings == 1) MODULE_NO_SETTING_IMAGE else MODULE_NO_SETTING_TITLE
    private var sender: CustomLogBuilder? = null

    override fun onPage(pagePosition: Int, list: List<ListViewItemData>, startIndex: Int) {
        // Empty lists send nothing.
        list?.takeIf { it.isNotEmpty() }?.let { dataList ->
            // imp
            val mediaList = CustomLogList<CustomLogMap>()

            val links = EmergencyLinkCreator(moduleName)
                .addLinkRange("nw_hl_tn", startIndex + 1, startIndex + dataList.size)
                .get()
            mediaList.add(links)

            sender?.run {
                initDefaults()
                setPageType("list")
                setVtGripId("list")
                setContentType(contentType)
                // areaCode is set through PrefectureSpotSender.setAreaCode, so views are grouped
                // under the current area.
                setCategoryPath(areaCode)

                withLinkData(mediaList)
                sendViewAsync()
            }
        }
    }

    fun sendItemClick(aItemData: PrefectureArticleItem) {
        // Adding 1 makes the click position match the 1-based impression range built in onPage.
        val position = aItemData.index + 1
        sender?.sendClickRaw(moduleName, "nw_hl_tn", position)
    }

    fun sendLocSetLink() {
        // imp
        val mediaList = CustomLogList<CustomLogMap>()

        val locSetLink = EmergencyLinkCreator(moduleName).addLinks(LINK_NO_SETTING).get()
        mediaList.add(locSetLink)

        sender?.also {
            it.initDefaults()

            it.setContentType(contentType)
            it.setPageType("list")
            it.setVtGripId("list")
            it.setCategoryPath(areaCode)
            it.withLinkData(mediaList)
            it.sendViewAsync()
        }
    }

    fun sendLocSetClick() {
        sender?.sendClickRaw(moduleName, LINK_NO_SETTING)
    }

    fun setSender(sender: CustomLogBuilder?) {
        this.sender = sender
    }
}
