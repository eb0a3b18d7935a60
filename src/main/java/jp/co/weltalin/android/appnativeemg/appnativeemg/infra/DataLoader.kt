/*
 * Loads a value in two steps: a DataSource supplies raw data, then a Transformer converts it to
 * the result type. Each step's output is logged. Any failure is logged and rethrown as an
 * EmgException.
 */
package jp.co.weltalin.android.appnativeemg.appnativeemg.infra

import app.provider.ServiceProvider
import jp.co.weltalin.android.appnativeemg.appnativeemg.exception.EmgException

/**
 * 与えられたデータソースからデータを取得し、与えられたオブジェクトに変換するクラス
 * @param dataSource データの取得元
 * @param parser 取得したデータを変換するためのインスタンス
 */
class DataLoader<S, R>(private val dataSource: DataSource<S>, private val parser: Transformer<S, R>) {

    @Throws(EmgException::class)
    fun load(): R {
        val logger = ServiceProvider.getProvider()
        try {
            val dataFromSource = dataSource.get()

            logger.info("データの取得に成功:$dataFromSource")

            val result = parser.transform(dataFromSource)

            logger.info("オブジェクトへの変換に成功:$result")

            return result

        } catch (e: Exception) {
            // An EmgException passes through unchanged so that its code survives. Any other
            // exception is wrapped with the UNKNOWN code.
            val className = javaClass.simpleName
            logger.error(className, e)
            if (e is EmgException) {
                throw e
            } else {
                throw EmgException.unknownError(e)
            }
        }
    }
}
