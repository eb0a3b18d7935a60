package jp.co.weltalin.android.news.v2.app.mypage.myhistory

/**
 * 未ログイン、または閲覧履歴の Item がないときに表示する Item
 */
object LoginPromptItem : MyHistoryItem()
