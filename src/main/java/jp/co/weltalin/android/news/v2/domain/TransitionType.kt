package jp.co.weltalin.android.news.v2.domain

/**
 * Where a tapped spot leads (see SpotItem.transitionType); SpotTransitionHandler opens it.
 */
enum class TransitionType {
    /** An in-app screen given by the spot's deep-link data. */
    DEEP_LINK,

    /** The spot's link, opened in the in-app browser. */
    APPROACH_IN_APP_BROWSER,

    /** The spot's link, opened in an external browser. */
    APPROACH_EXTERNAL_BROWSER,

    /** A store page (play.google.com link). */
    PLAY_STORE,

    /** Nothing to open. */
    UNHANDLED,
}
