/*
 * Exception for an API error response, reporting the parsed error's code as its NetworkException
 * code.
 */
package jp.co.weltalin.android.yjvoice2.internal.apicaller.yjvoice2

import jp.co.weltalin.android.yjvoice2.internal.apicaller.NetworkException
import apierror.RecognitionResult

class Yjvoice2ApiException(yjvoice2ApiError: RecognitionResult, cause: Throwable?) :
    NetworkException(yjvoice2ApiError.code, cause)
