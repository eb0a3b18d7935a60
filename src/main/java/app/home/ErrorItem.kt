package app.home

import jp.co.weltalin.android.news.v2.domain.Error

/** A list row that shows why loading failed; a tap retries when [Error.retryable]. */
data class ErrorItem(val error: Error)
