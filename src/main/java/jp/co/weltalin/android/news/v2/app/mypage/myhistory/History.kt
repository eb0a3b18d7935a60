package jp.co.weltalin.android.news.v2.app.mypage.myhistory

import jp.co.weltalin.android.news.v2.domain.MyHistoryArticle

/**
 * 閲覧履歴の1件: a read article or topic, newest first in the list.
 */
data class History(val article: MyHistoryArticle) : MyHistoryItem()
