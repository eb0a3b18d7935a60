/*
 * Contract for anything able to hand back a DataSource; each implementation decides how it is
 * obtained.
 */
package jp.co.weltalin.android.yjvoice2.recognizer.upstream

interface DataSourceProvider {
    fun getDataSource() : DataSource
}
