package jp.co.weltalin.android.news.v2.app.home

/** Height of the home screen's action bar, which lists leave uncovered when auto-playing videos. */
fun getActionBarSize(): Int = HOME_CATEGORY_TAB_HEIGHT
