package jp.co.weltalin.android.news.v2.app.prefecture

import jp.co.weltalin.android.news.v2.domain.top.PrefectureArticleItem

/**
 * What a row of the prefecture pages reports when it is tapped. The list fragments route each
 * event (open the article, log in, ask for the location, open the area settings) and hand it to
 * their loggers.
 */
sealed class ClickEvents {

    /** An article row was tapped (or long-pressed). */
    data class ItemClickEvent(val item: PrefectureArticleItem) : ClickEvents()

    /** A button that needs a logged-in user; [action] says where it was. */
    data class LoginEvent(val action: LoginAction) : ClickEvents() {
        sealed class LoginAction {
            /** The area setting link of the article list. */
            object TimelineAction : LoginAction()

            /** The "choose the area" button of the page shown while no area is set. */
            object NoSettingAreaAction : LoginAction()
        }
    }

    /** The "use the current location" button of the page shown while no area is set. */
    object NoSettingAreaEvent : ClickEvents()

    /** The login button of the page shown while the user is not logged in. */
    object NoLoginEvent : ClickEvents()

    /** An area tab was chosen; [tab] is its position. */
    data class TabEvent(val tab: Int) : ClickEvents()
}
