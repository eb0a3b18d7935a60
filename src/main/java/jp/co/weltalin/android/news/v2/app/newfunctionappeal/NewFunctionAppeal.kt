package jp.co.weltalin.android.news.v2.app.newfunctionappeal

abstract class NewFunctionAppeal {

    companion object {

        /**
         * [id] に対応した NewFunctionAppeal を取得する。現在は常に null を返す。
         */
        fun getAppeal(id: Int): NewFunctionAppeal? {
            // The id is ignored, so callers must handle a null result.
            return null
        }
    }
}
