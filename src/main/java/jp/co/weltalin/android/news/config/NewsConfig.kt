package jp.co.weltalin.android.news.config

/** Build-wide switches. */
object NewsConfig {
    /**
     * True for a test build (test log destination, no batching). Set by the system property
     * "news.testBuild"; a release build leaves it unset.
     */
    @JvmStatic
    fun isTestBuild(): Boolean = java.lang.Boolean.getBoolean("news.testBuild")
}
