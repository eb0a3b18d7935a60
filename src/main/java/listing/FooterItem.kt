package listing

/** The last row of the list: the button that opens more features. */
object FooterItem : FeatureListItem

/** Click on the footer button. */
object ExpandRequest

/** Click on the error screen's reload button. */
object ReloadAction
