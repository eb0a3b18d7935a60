package app.topicdetail

import app.logging.CustomLogBuilder
import jp.co.weltalin.android.news.v2.domain.TopicsDetail

/**
 * ULTログを送信するロガー
 */
interface TopicUltLogger {
    /**
     * ログを送信する
     *
     * @param sender ログを送信するクラス。
     */
    fun logUlts(sender: CustomLogBuilder?, ultList: List<TopicsDetail.Ult>, parameter: TopicUltParameter)
}
