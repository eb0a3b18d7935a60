package jp.co.weltalin.android.news.config

/**
 * Names of the app's SharedPreferences files (each name is one file, opened through
 * [jp.co.weltalin.android.news.libs.tools.Preferences]). The upper-case constant and the camel-case
 * name of one file are the same file; callers name it in either form.
 */
object PreferenceNames {
    /** Cached server data and cache timestamps (control data, widget counts, area code). */
    const val CACHE_NAME = "cache"
    @JvmField val cacheName = CACHE_NAME

    /** User settings (list mode, orientation, widget design, push dialog). */
    @JvmStatic val settingsPrefName = "settings"

    /** Per-version flags ("key_version", "key_state"), once-only checks. */
    @JvmStatic val presentPrefName = "present"

    /** Campaign state; holds the campaign first-execute key. */
    @JvmStatic val campaignPrefName = "campaign"

    /** Review prompt counters ("review_count_impression", "review_stop_show", ...). */
    @JvmStatic fun getReviewPrefName(): String = "review"

    /** Order of the home categories, one int per category id. */
    const val CATEGORY_ORDER_NAME = "category_order"

    /** Order of the widget categories, one int per category id. */
    @JvmField val widgetCategoryOrderName = "widget_category_order"

    /** Update times of the local topics table. */
    const val DB_NAME = "db"

    /** Data of the last received push (latest extra id and time, first timeline load). */
    const val PUSH_RECEIVE_NAME = "push_receive"
    @JvmField val pushReceiveName = PUSH_RECEIVE_NAME

    /** The icon URL of the My page tab; the file name is also the key. */
    const val MY_PAGE_ICON = "my_page_icon"

    /** Time of the last comment post; the file name is also the key. */
    const val commentSubmitTimeName = "comment_submit_time"

    /** Result flags of the country check. */
    const val countryCheckName = "country_check"

    /** Action program (achievements, levels, animations shown). */
    const val actionProgramName = "action_program"

    /** State of the action program lottery campaign. */
    const val lotteryActionProgramCampaignName = "lottery_action_program_campaign"

    /** State of the payment lottery campaign. */
    const val lotteryPaypayCampaignName = "lottery_payment_campaign"

    /** Missed-topics module; also holds the time the app last went to the background. */
    @JvmField val missedTopicsName = "missed_topics"

    /** Counters behind the attribution events (daily page views, weekly visits). */
    const val newsAdjustEventName = "news_adjust_event"
}
