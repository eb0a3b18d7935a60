/*
 * Hides where raw data comes from, so DataLoader can fetch it through one get call.
 */
package jp.co.weltalin.android.appnativeemg.appnativeemg.infra

import jp.co.weltalin.android.appnativeemg.appnativeemg.exception.EmgException

interface DataSource<T> {

    /**
     * データを取得する
     * @return 取得したデータ
     */
    @Throws(EmgException::class)
    fun get(): T
}
