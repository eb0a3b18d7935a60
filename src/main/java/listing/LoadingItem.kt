package listing

/** The list's header row: the number of articles the feature has. */
data class LoadingItem(val aaContentLength: Int) : FeatureListItem {
    val text: String get() = aaContentLength.toString()
}

typealias TotalCount = LoadingItem
