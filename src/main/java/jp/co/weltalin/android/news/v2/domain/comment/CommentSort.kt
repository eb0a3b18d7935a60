/*
 * Comment sort orders with their API sort values; label() gives each NEW_ order its base order's
 * button name.
 */
package jp.co.weltalin.android.news.v2.domain.comment

/**
 * コメント一覧の並び順。param はAPIの sort パラメータ。
 */
enum class CommentSort(val param: String) {
    NEWEST("newest"),
    SCORE("score"),
    NEW_NEWEST("new_newest"),
    NEW_SCORE("new_score");

    /**
     * 並び替えボタンに表示する名前
     */
    fun label(): String = when (this) {
        NEWEST, NEW_NEWEST -> "新着順"
        SCORE, NEW_SCORE -> "おすすめ順"
    }
}
