package app.timing

import ads.request.AdResponseData

/** What one ad request asked for: the ad unit, the ad server's host, and whether debug mode was on. */
class AdRequestMetric(val adUnitId: String?, val host: String?, val debug: Boolean)

/** What the ad server answered: the latency log to report to and the request's id. */
class AdResponseMetric(response: AdResponseData) {
    val latencyLogUrl: String? = response.latencyLogUrl
    val requestId: String? = response.requestId
}

/** The id of the ad that was shown; null when none was. */
class AdIdMetric(val adId: String?)
