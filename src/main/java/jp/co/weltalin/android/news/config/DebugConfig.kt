package jp.co.weltalin.android.news.config

/** Debug switches; debug mode is on in test builds (see [NewsConfig.isTestBuild]). */
object DebugConfig {
    @JvmStatic
    fun isDebug(): Boolean = NewsConfig.isTestBuild()
}
