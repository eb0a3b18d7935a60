/*
 * Private singleton that implements () -> Unit, so it can be passed wherever a no-argument
 * callback is taken.
 */
package jp.co.weltalin.android.yjvoice2.recognizer.upstream

/**
 * クローズ時の処理
 * 特に何もしない
 */
private object DataSourceAdapterOnClosed : () -> Unit {
    override fun invoke() = Unit
}
