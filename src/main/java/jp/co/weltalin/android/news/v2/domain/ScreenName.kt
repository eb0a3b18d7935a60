/*
 * Names every screen the app reports in page_view logs, each entry carrying the exact string sent
 * as screen_name. fromNewspaperType maps a newspaper type string onto one of the three newspaper
 * entries, and it matches the same strings those entries send as their values.
 */
package jp.co.weltalin.android.news.v2.domain

/**
 * page_view で送る画面名。value が screen_name として送られる。
 */
enum class ScreenName(val value: String) {
    LIST_TOP("list_top"),
    LIST_RANKING("list_ranking"),
    LIST_FEATURE("list_feature"),
    LIST_FLASH("list_flash"),
    LIST_LIVE("list_live"),
    LIST_BYLINE("list_byline"),
    LIST_COMMENT("list_comment"),
    /**
     * The entry name and its value differ, and logs carry only the value, so a query for this
     * screen must use list_comment_reply.
     */
    LIST_COMMENT_REPLAY("list_comment_reply"),
    LIST_PREFECTURE_FIRST("list_prefecture_first"),
    LIST_PREFECTURE_FIRST_UNSET("list_prefecture_first_unset"),
    LIST_PREFECTURE_SECOND("list_prefecture_second"),
    LIST_PREFECTURE_SECOND_UNSET("list_prefecture_second_unset"),
    LIST_PREFECTURE_SECOND_NOT_LOGIN("list_prefecture_second_not_login"),
    DETAIL_TOPICS("detail_topics"),
    DETAIL_CROSS_SEARCH("detail_cross_search"),
    NEWSPAPER_MORNING("newspaper_morning"),
    NEWSPAPER_NOON("newspaper_noon"),
    NEWSPAPER_EVENING("newspaper_evening"),
    MY_COMMENT("my_comment"),
    SETTING("setting"),
    SETTING_PUSH("setting_push"),
    SETTING_WIDGET("setting_widget"),
    SETTING_LOCAL_SEARCH_LIST("setting_local_search_list"),
    SETTING_OTHER("setting_other"),
    SETTING_OTHER_ABOUT_APP("setting_other_about_app");

    /**
     * Example: "newspaper_noon" gives NEWSPAPER_NOON, while "newspaper_morning", "" and any
     * misspelling all fall to the else branch and give NEWSPAPER_MORNING.
     */
    companion object {
        /**
         * An unknown newspaper type maps to the morning edition, as its screen id does.
         */
        @JvmStatic
        fun fromNewspaperType(newspaperType: String): ScreenName =
            when (newspaperType) {
                "newspaper_noon" -> NEWSPAPER_NOON
                "newspaper_evening" -> NEWSPAPER_EVENING
                else -> NEWSPAPER_MORNING
            }
    }
}
