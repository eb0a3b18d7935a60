/*
 * Stateless singleton typed as () -> Unit; calling it only returns Unit.
 */
package jp.co.weltalin.android.yjvoice2.recognizer.upstream

/**
 * オープン時の処理
 * 特に何もしない
 */
private object DataSourceAdapterOnOpened : () -> Unit {
    override fun invoke() = Unit
}
