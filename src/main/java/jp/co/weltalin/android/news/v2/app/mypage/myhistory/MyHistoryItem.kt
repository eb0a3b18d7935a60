package jp.co.weltalin.android.news.v2.app.mypage.myhistory

/**
 * 「My ヒストリー」の一覧に表示する Item
 */
sealed class MyHistoryItem
