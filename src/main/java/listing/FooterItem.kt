package listing

/** The last row of the list: the button that opens more features. */
object FooterItem : FeatureListItem

/** Click on the footer button: opens the web page of every feature, on the news server ([url]). */
object ExpandRequest {
    val url: String get() = api.ServiceFactory.baseUrl() + "feature"
}

/** Click on the error screen's reload button. */
object ReloadAction

/** The click types the feature list fragment dispatches on. */
typealias DeferredManager = ArticleContent
typealias ApproachEventTracker = ExpandRequest
