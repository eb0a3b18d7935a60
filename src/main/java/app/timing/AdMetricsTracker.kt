package app.timing

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import ads.beacon.Beacon
import ads.beacon.BeaconSender
import jp.co.weltalin.android.ads.clientmeasurement.TimingType
import melbevia.util.AdLog

/**
 * Times the stretches of one ad request ([TimingType]) and, on [send], reports the measured ones to the
 * latency log URL the ad server gave (nothing is sent without one). Context is kept for the SDK's API.
 */
class AdMetricsTracker(@Suppress("unused") private val context: Context) {
    private val store = ItemTimingStore()
    private var request: AdRequestMetric? = null
    private var response: AdResponseMetric? = null
    private var adId: AdIdMetric? = null

    fun startTimer(type: TimingType) = store.setStartTime(type, SystemClock.elapsedRealtime())

    /** A stretch never started keeps no latency. */
    fun stopTimer(type: TimingType) {
        val start = store.getStartTime(type) ?: return
        store.setLatency(type, SystemClock.elapsedRealtime() - start)
    }

    fun setRequestMetric(metric: AdRequestMetric) {
        request = metric
    }

    fun setResponseMetric(metric: AdResponseMetric) {
        response = metric
    }

    fun setIdMetric(metric: AdIdMetric) {
        adId = metric
    }

    fun setAdIdMetric(metric: AdIdMetric) = setIdMetric(metric)

    fun send() {
        val url = response?.latencyLogUrl ?: run {
            AdLog.debug("No latency log URL; metrics not sent")
            return
        }
        val builder = Uri.parse(url).buildUpon()
        request?.let {
            builder.appendQueryParameter("adunit_id", it.adUnitId ?: "")
            builder.appendQueryParameter("host", it.host ?: "")
        }
        response?.requestId?.let { builder.appendQueryParameter("request_id", it) }
        adId?.adId?.let { builder.appendQueryParameter("ad_id", it) }
        TimingType.values().forEach { type ->
            store.getLatency(type)?.let { builder.appendQueryParameter(type.key, it.toString()) }
        }
        BeaconSender.send(Beacon(builder.build().toString(), emptyMap(), null, false))
    }
}
