/*
 * File-private singleton function object of type () -> Unit with an empty body.
 */
package jp.co.weltalin.android.yjvoice2.recognizer.upstream

/**
 * ここでは何もしない
 */
private object FileDataSourceAction1 : () -> Unit {
    override fun invoke() = Unit
}
