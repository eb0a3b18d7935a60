package jp.co.weltalin.android.news.v2.app.compose

/** Which palette NewsTheme uses: the system's day/night setting, or always light or dark. */
enum class Theme {
    SYSTEM,
    LIGHT,
    DARK
}
