/*
 * A singleton history entry, always listed just before the chart.
 */
package jp.co.weltalin.android.news.v2.app.mypage.myhistory

object LoadingItem : MyHistoryItem()
