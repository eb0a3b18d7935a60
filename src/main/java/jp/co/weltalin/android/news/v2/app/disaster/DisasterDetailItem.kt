package jp.co.weltalin.android.news.v2.app.disaster

/**
 * Rows of the disaster detail list and what tapping them asks for.
 */
sealed class DisasterDetailItem {
    /** The notice's HTML body. */
    data class DisasterDetailTextItem(val text: String) : DisasterDetailItem()

    /** What a tap in the detail list asks the screen to do. */
    sealed class DisasterDetailAction {
        /** Open a link tapped in the body. */
        data class OpenUrlAction(val url: String) : DisasterDetailAction()
    }
}
