/*
 * Sends spot-related logs through a CustomLogBuilder that the caller supplies along with the spot
 * list and area code. sendSpots turns the whole list into one link entry with a numbered slot per
 * spot and sends it as a view log for a "list" page. logPosition and sendEvent forward clicks and
 * events to the same builder. Call the setters before sendSpots. Without a sender, or with a null
 * or empty list, nothing is sent.
 */
package spot

import android.text.TextUtils
import jp.co.weltalin.android.customlog.CustomLogList
import jp.co.weltalin.android.customlog.CustomLogMap
import jp.co.weltalin.android.news.libs.spot.data.SpotData
import jp.co.weltalin.android.news.libs.tools.NewsLog
import app.logging.CustomLogBuilder
import app.logging.EmergencyLinkCreator

/**
 * スポットに関するログ送信を行うクラス
 */
class SpotLogger @JvmOverloads constructor(
    private val contentType: String,
    private val uiidType: String? = null
) {

    private var sender: CustomLogBuilder? = null
    private var spotList: List<SpotData>? = null
    private var areaCode: String = ""

    /**
     * An empty contentType is only logged as an error, so the object is still built and later logs
     * carry the empty value.
     */
    init {
        if (TextUtils.isEmpty(contentType)) {
            val tag = SpotLogger::class.java.simpleName
            NewsLog.logError(tag, "Error! ContentType is empty.")
        }
    }

    fun sendSpots() {
        // Local copies of the mutable properties let the null checks below smart-cast and stay
        // valid for the whole send.
        val spotList = spotList
        val sender = sender
        if (spotList != null && spotList.isNotEmpty() && sender != null) {
            val linkCreator = EmergencyLinkCreator("spot")
            for (i in spotList.indices) {
                // Slots are numbered from 1, so the spot at index 2 is logged as position 3.
                val pos = i + 1
                val spotData = spotList[i]
                // ディープリンクの有無でリンクの追加方法を切り替える
                if (spotData.deepLinkData != null) {
                    linkCreator.addDeeplinkLink("spot", pos)
                } else {
                    linkCreator.addLinkWithParams("spot", pos)
                }
            }
            val link = linkCreator.get()
            val linkList = CustomLogList<CustomLogMap>()
            linkList.add(link)
            sender.initDefaults()
            sender.setPageType("list")
            sender.setContentType(contentType)
            sender.setUiId(uiidType)
            sender.withLinkData(linkList)
            // The area code defaults to "", so no category path is sent until setAreaCode gives a
            // non-empty value.
            if (!TextUtils.isEmpty(areaCode)) {
                sender.setCategoryPath(areaCode)
            }
            sender.sendViewAsync()
        }
    }

    fun logPosition(position: Int) {
        val builder = sender
        // A 0-based adapter position is shifted to the same 1-based numbering as sendSpots, so
        // position 0 is logged as 1; nothing happens when no sender is set.
        builder?.sendClickRaw("spot", "spot", 1 + position)
    }

    fun sendEvent(eventName: String, data: HashMap<String, String>) {
        // This does nothing when no sender is set.
        sender?.sendEvent(eventName, data)
    }

    fun setAreaCode(areaCode: String) {
        this.areaCode = areaCode
    }

    fun setSpotList(list: List<SpotData>?) {
        this.spotList = list
    }

    /**
     * ログ送信に使うビルダーを設定する
     */
    open fun setSender(sender: CustomLogBuilder?) {
        this.sender = sender
    }

    companion object
}
