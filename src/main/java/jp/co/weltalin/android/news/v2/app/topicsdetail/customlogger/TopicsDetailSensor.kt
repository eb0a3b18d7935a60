package jp.co.weltalin.android.news.v2.app.topicsdetail.customlogger

import app.logging.AdItem
import app.logging.CustomLogBuilder
import app.topicdetail.CommentUltLogger
import app.topicdetail.DefaultTopicUltLogger
import app.topicdetail.TopicPageViewTracker
import app.topicdetail.TopicUltLogger
import app.topicdetail.TopicUltParameter
import jp.co.weltalin.android.news.v2.app.customlogger.CommentModuleUlt
import jp.co.weltalin.android.news.v2.domain.DefaultPageViewService
import jp.co.weltalin.android.news.v2.domain.PageViewService
import jp.co.weltalin.android.news.v2.domain.TopicsDetail
import jp.co.weltalin.android.news.v2.domain.comment.CommentModule
import jp.co.weltalin.android.news.v2.domain.comment.CommentVote

/**
 * Logging of the topic detail screen: the page view, the link-tracking (ULT) view log of the page's
 * links and comment module, and the click log of each tapped link.
 */
class TopicsDetailSensor(
    private val sender: CustomLogBuilder = CustomLogBuilder(SPACE_ID),
    private val pageViewService: PageViewService = DefaultPageViewService(),
    private val ultLogger: TopicUltLogger = DefaultTopicUltLogger(),
    private val commentLogger: CommentUltLogger = CommentUltLogger(),
) {
    /** Links of the topic page that are logged on tap. */
    enum class Ult(override val sec: String, override val slk: String) : AdItem {
        SHARE("header", "share"),
        HEADER_IMAGE("header", "photo"),
        HEADER("header", "title"),
        DETAIL_LINK("tpcdtl", "detail"),
        WEB_LINK("web_mod", "link"),
        COMMENT(CommentModuleUlt.SEC_COMMENT, "cmt_main"),
        COMMENT_SHARE(CommentModuleUlt.SEC_BUTTON, "share"),
        TREND_WORD("trend", "word"),
        MODULE_OPEN(CommentModuleUlt.SEC_BUTTON, "open"),
        MODULE_CLOSE(CommentModuleUlt.SEC_BUTTON, "close"),
        SCROLL_END(CommentModuleUlt.SEC_BUTTON, "scroll"),
    }

    private var parameter = TopicUltParameter(ctsId = "", articleId = "", mid = "")

    init {
        commentLogger.sender = sender
    }

    /** Sends the page view of the topic [id] and remembers the page values for the later logs. */
    fun onPageView(id: String, referrer: String) {
        parameter = TopicUltParameter(ctsId = id, articleId = id, mid = "", referrer = referrer, contentId = id)
        commentLogger.contentId = id
        TopicPageViewTracker().track(pageViewService, id)
    }

    /** Sends the view log of the loaded page's links. */
    fun onDetailLoaded(detail: TopicsDetail) {
        ultLogger.logUlts(sender, detail.ultList, parameter)
    }

    /** Queues the shown comment rows and sends them with the page's view log. */
    fun onCommentsShown(modules: List<CommentModule>) {
        commentLogger.addModuleLogs(modules)
        commentLogger.flush()
    }

    fun sendClick(ult: AdItem, position: Int = 0) {
        commentLogger.logUlt(ult, position)
    }

    fun sendClick(sec: String, slk: String, position: Int = 0) {
        sender.sendClickRaw(sec, slk, position)
    }

    fun sendVote(ult: CommentModuleUlt.UltParam, vote: CommentVote, position: Int) {
        commentLogger.logVoteUlt(item(ult.sec, ult.slk), vote, position)
    }

    /** Clicks on the comment module's open and close (my page) links. */
    inner class ModuleUlt {
        fun onOpenClick() = sendClick(Ult.MODULE_OPEN)

        fun onCloseClick() = sendClick(Ult.MODULE_CLOSE)
    }

    private fun item(sec: String, slk: String): AdItem = object : AdItem {
        override val sec: String = sec
        override val slk: String = slk
    }

    private companion object {
        /** Space id the topic page view is sent under (see TopicPageViewTracker). */
        const val SPACE_ID = "2080505195"
    }
}
