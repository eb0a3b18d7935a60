package jp.co.weltalin.android.appnativeemg.appnativeemg.infra

import jp.co.weltalin.android.appnativeemg.appnativeemg.exception.EmgException

/**
 * Transformer interface
 */
interface Transformer<I, O> {
    /**
     * Implementations report a failed conversion by throwing EmgException rather than returning a
     * value.
     */
    @Throws(EmgException::class)
    fun transform(input: I): O
}
