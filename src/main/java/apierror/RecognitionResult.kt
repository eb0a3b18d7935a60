package apierror

/**
 * The error body of the recognition API: an error code and its message.
 */
class RecognitionResult(val code: Int?, val message: String?)
