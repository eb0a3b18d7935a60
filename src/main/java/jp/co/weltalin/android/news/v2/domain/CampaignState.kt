package jp.co.weltalin.android.news.v2.domain

/**
 * トレンドワードの一覧 (更新時刻と、順位順の語)
 */
data class CampaignState(val updatedTime: String, val list: List<Word>) {
    /** @param url 語をタップしたときに開く検索ページ */
    data class Word(val id: String, val title: String, val url: String)
}
