package jp.co.weltalin.android.news.v2.app.top.viewholder

/** What a tap on a top-list ad row asks the screen to open. */
sealed class TopAction {
    /** The ad's landing page. */
    data class OpenLpAction(val url: String) : TopAction()

    /** The ad-choices (opt-out) page behind the ad mark. */
    data class OpenOptoutAction(val url: String) : TopAction()
}
