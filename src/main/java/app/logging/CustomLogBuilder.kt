/*
 * Builds and sends custom log beacons for one logger: a page view whose parameters are collected
 * through chained setters, clicks that are sent only once a view has gone out, and events that can
 * be sent at any time. The usual order is initDefaults, then the setters and withLinkData, then
 * sendView or sendViewAsync. sendView clears the collected parameters, so the next view needs
 * initDefaults again. A null sender turns every send into a no-op.
 */
package app.logging

import appcontext.AppContextHolder
import jp.co.weltalin.android.customlog.CustomLogList
import jp.co.weltalin.android.customlog.CustomLogMap
import jp.co.weltalin.android.customlog.CustomLogSender

/**
 * CustomLogBuilderは、LoggerID(hierarchyId)に対して
 * スクリーンビュー、エレメントクリック、ソフトイベントのログ送信とコントロール情報の設定を
 * 行います。
 * コントロール情報は各setメソッドで保持され、ビュー送信後にリセットされます。
 */
class CustomLogBuilder(private val sender: CustomLogSender?) {

    /**
     * Starts false and becomes true only after a successful sendView, and it is never set back to
     * false; sendClickRaw drops clicks while it is false.
     */
    private var loggingEnabled = false

    /**
     * Null before initDefaults and after each sent view; every setter uses safe calls, so while
     * this is null the setters change nothing.
     */
    private var loggingParameter: LoggingParameter? = null

    constructor(hierarchyId: String) :
            this(CustomLogSender(AppContextHolder.getAppContext(), "", hierarchyId))

    /**
     * Replaces any pending parameters with a fresh set that holds the service and opttype keys, so
     * data is not empty afterwards and whether a view is valid then depends on the link data.
     */
    fun initDefaults(): CustomLogBuilder {
        loggingParameter = null
        loggingParameter = LoggingParameter()
        loggingParameter?.data?.put("service", "yjtrend")
        loggingParameter?.data?.put("opttype", "smartphone")
        return this
    }

    /**
     * クリックログは、ビューを一度送信した後にのみ送信されます。
     */
    fun sendClickRaw(
        module: String,
        link: String,
        position: Int = 0,
        data: HashMap<String, String> = HashMap(),
        isAsync: Boolean = true,
    ) {
        sender ?: return
        if (loggingEnabled.not()) return

        if (isAsync) {
            // The position is sent as text, so the default 0 goes out as "0".
            sender.logAsyncClick("", module, link, position.toString(), data)
        } else {
            sender.logClick("", module, link, position.toString(), data)
        }
    }

    /**
     * Events are not gated by loggingEnabled or by a pending view, so a fresh builder can send
     * them.
     */
    fun sendEvent(eventName: String, data: HashMap<String, String>) {
        sender ?: return
        sender.logEvent(eventName, data)
    }

    /**
     * 保持しているパラメータでviewを送信します。
     * 送信後はパラメータをリセットし、クリックログの送信を有効にします。
     */
    fun sendView(isAsync: Boolean) {
        val parameter = loggingParameter ?: return
        sender ?: return

        // After initDefaults, data already has two entries, so this mainly rejects an empty link
        // list. On rejection the parameters are kept and clicks stay disabled, so the caller can
        // add link data and call again.
        if (parameter.isValid().not()) return

        if (isAsync) {
            sender.logAsyncView("", parameter.linkData, parameter.data)
        } else {
            sender.logView("", parameter.linkData, parameter.data)
        }
        loggingParameter = null
        loggingEnabled = true
    }

    /**
     * 記事ID
     */
    fun setArticleId(articleId: String?): CustomLogBuilder {
        // Null and empty IDs are skipped and any earlier value for the key stays; a non-empty ID
        // overwrites it.
        if (!articleId.isNullOrEmpty()) {
            loggingParameter?.data?.put("artid", articleId)
        }
        return this
    }

    /**
     * コンテンツID
     */
    fun setContentId(contentId: String?): CustomLogBuilder {
        if (!contentId.isNullOrEmpty()) {
            loggingParameter?.data?.put("shcid", contentId)
        }
        return this
    }

    fun setCtsId(ctsId: String?): CustomLogBuilder {
        if (!ctsId.isNullOrEmpty()) {
            loggingParameter?.data?.put("ctsid", ctsId)
        }
        return this
    }

    fun setMid(mid: String?): CustomLogBuilder {
        if (!mid.isNullOrEmpty()) {
            loggingParameter?.data?.put("mid", mid)
        }
        return this
    }

    /**
     * trueの場合は"nonepv"に"1"を設定し、falseの場合は削除します。
     */
    fun setNonePv(nonePvFlag: Boolean): CustomLogBuilder {
        if (nonePvFlag) {
            loggingParameter?.data?.put("nonepv", "1")
        } else {
            loggingParameter?.data?.remove("nonepv")
        }
        return this
    }

    fun setReferrer(referrer: String?): CustomLogBuilder {
        if (!referrer.isNullOrEmpty()) {
            loggingParameter?.data?.put("ref", referrer)
        }
        return this
    }

    fun sendClick(module: String, link: String) {
        sendClickRaw(module, link)
    }

    fun sendClickAt(module: String, link: String, position: Int) {
        sendClickRaw(module, link, position)
    }

    fun sendClickWithData(
        module: String,
        link: String,
        position: Int,
        data: HashMap<String, String>
    ) {
        sendClickRaw(module, link, position, data)
    }

    fun sendViewAsync() {
        sendView(true)
    }

    fun setCategoryPath(categoryPath: String?): CustomLogBuilder {
        // Unlike the ID setters above, this skips only null, so an empty string is stored as it
        // is.
        categoryPath?.let {
            loggingParameter?.data?.put("cat_path", categoryPath)
        }
        return this
    }

    fun setContentType(contentType: String?): CustomLogBuilder {
        contentType?.let {
            loggingParameter?.data?.put("conttype", contentType)
        }
        return this
    }

    fun withLinkData(linkData: CustomLogList<CustomLogMap>): CustomLogBuilder {
        // Replaces the whole link list instead of appending to it; before initDefaults the list is
        // discarded.
        loggingParameter?.linkData = linkData
        return this
    }

    fun setPageType(pageType: String?): CustomLogBuilder {
        pageType?.let {
            loggingParameter?.data?.put("pagetype", pageType)
        }
        return this
    }

    fun setUiId(uiId: String?): CustomLogBuilder {
        uiId?.let {
            loggingParameter?.data?.put("uiid", uiId)
        }
        return this
    }

    fun setVTestId(vTestId: String?): CustomLogBuilder {
        vTestId?.let {
            loggingParameter?.data?.put("vtestid", vTestId)
        }
        return this
    }

    fun setVtGripId(vtGripId: String?): CustomLogBuilder {
        vtGripId?.let {
            loggingParameter?.data?.put("vtgrpid", vtGripId)
        }
        return this
    }

    private data class LoggingParameter(
        val data: HashMap<String, String> = hashMapOf(),
        var linkData: CustomLogList<CustomLogMap> = CustomLogList()
    ) {
        fun isValid(): Boolean {
            return data.isEmpty().not() && linkData.isEmpty().not()
        }
    }
}
