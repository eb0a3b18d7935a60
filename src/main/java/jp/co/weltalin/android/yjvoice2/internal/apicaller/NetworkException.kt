package jp.co.weltalin.android.yjvoice2.internal.apicaller

/**
 * A failed call to the recognition API. code is the API error code when the server sent one.
 */
open class NetworkException(val code: Int?, cause: Throwable?) : Exception(cause)
