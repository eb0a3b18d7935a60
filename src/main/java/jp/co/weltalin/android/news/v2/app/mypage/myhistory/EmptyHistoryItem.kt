package jp.co.weltalin.android.news.v2.app.mypage.myhistory

/**
 * 閲覧履歴がないときに表示する Item
 */
object EmptyHistoryItem : MyHistoryItem()
