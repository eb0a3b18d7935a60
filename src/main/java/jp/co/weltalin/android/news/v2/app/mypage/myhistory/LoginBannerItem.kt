package jp.co.weltalin.android.news.v2.app.mypage.myhistory

/**
 * ログイン中で閲覧履歴があるときに、閲覧履歴の上に表示する Item
 */
object LoginBannerItem : MyHistoryItem()
