package jp.co.weltalin.android.news.config

/** Build values that the start beacon reports (NotificationReporter). */
object UnsetConfig {
    /** The build's product flavor, the same name news.ui.ext.isSeniorProduct compares. */
    @JvmField
    val appType: String = "product"
}
