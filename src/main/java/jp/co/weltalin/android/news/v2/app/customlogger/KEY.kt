package jp.co.weltalin.android.news.v2.app.customlogger

/**
 * Push setting switches whose changes are logged; [value] is the parameter key sent with the
 * "set_push" event (the same ntc_ keys that NotificationReporter sends).
 */
enum class KEY(val value: String) {
    ALL("ntc_all"),
    LOCAL("ntc_lcl"),
    DISASTER("ntc_dsst"),
    SELECTION("ntc_slc"),
    EXTRA("ntc_exr"),
    MORNING("ntc_npm"),
    NOON("ntc_npn"),
    EVENING("ntc_npe"),
    DIALOG("ntc_dlg"),
    EARTHQUAKE("ntc_etqk"),
    TSUNAMI("ntc_tsum"),
    RAIN("ntc_rain"),
    HEAVY_RAIN_RISK("ntc_hrsk"),
    LANDSLIDE("ntc_land"),
    FLOOD("ntc_fld"),
    WEATHER("ntc_wthr"),
    VOLCANO("ntc_volc"),
    EVACUATION("ntc_evac"),
    J_ALERT("ntc_jalt"),
}
