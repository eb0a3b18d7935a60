package jp.co.weltalin.android.news.v2.domain

/** Where tapping a spot leads (see SpotItem.transitionType). */
enum class TransitionType {
    /** In-app screen named by the spot's deep link data. */
    DEEP_LINK,
    /** The link URL in the in-app browser, reported as an approach. */
    APPROACH_IN_APP_BROWSER,
    /** The link URL in an external browser, reported as an approach. */
    APPROACH_EXTERNAL_BROWSER,
    /** A Play Store page. */
    PLAY_STORE,
    /** Nothing to open. */
    UNHANDLED,
}
