package jp.co.weltalin.android.news.v2.domain

/**
 * 通知のレコードを削除処理を行うためのInterface
 */
interface NotificationRemover {

    /**
     * 指定したレコードを削除する
     *
     * @param notificationId 特定のレコードを削除するために必要なID
     */
    fun remove(notificationId: Int)
}
