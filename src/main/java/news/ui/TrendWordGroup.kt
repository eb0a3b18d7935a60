package news.ui

/**
 * A row of search words shown together, e.g. under a disaster notice.
 */
data class TrendWordGroup(val words: List<TrendWord>) {
    /** One search word of the row. */
    data class TrendWord(val word: String)
}
