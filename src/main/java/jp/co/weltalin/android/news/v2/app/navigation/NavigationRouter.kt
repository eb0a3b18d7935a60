package jp.co.weltalin.android.news.v2.app.navigation

/** Remembers the main screen's tab on show, so lists can tell whether they are on screen. */
object NavigationRouter {
    private var current: DestinationSelector.Destination = DestinationSelector.Destination.Home

    /** The tab the main screen shows now. */
    @JvmStatic
    fun current(): DestinationSelector.Destination = current

    @JvmStatic
    fun onDestinationShown(destination: DestinationSelector.Destination) {
        current = destination
    }
}

/** The main screen's tab now: what lists pass to the autoplay controller. */
fun getNavigationState(): DestinationSelector.Destination = NavigationRouter.current()
