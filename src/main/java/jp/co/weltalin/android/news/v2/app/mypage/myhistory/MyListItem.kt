package jp.co.weltalin.android.news.v2.app.mypage.myhistory

/**
 * An item of the 「My ヒストリー」 list as its rows hand it back on a tap or a long press (the login
 * banner and prompt, a history entry): the list's own item type under the name its holders use.
 */
typealias MyListItem = MyHistoryItem
