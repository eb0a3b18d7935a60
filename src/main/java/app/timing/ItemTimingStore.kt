/*
 * Keeps two independent maps keyed by TimingType, one of start times and one of latencies; each
 * setter overwrites any earlier value for that key, and getters return null for unset keys.
 */
package app.timing

import jp.co.weltalin.android.ads.clientmeasurement.TimingType

internal class ItemTimingStore {

    @JvmField
    var startTimes: MutableMap<TimingType, Long> = LinkedHashMap()

    @JvmField
    var latencies: MutableMap<TimingType, Long> = LinkedHashMap()

    fun setStartTime(item: TimingType, time: Long) {
        startTimes[item] = time
    }

    fun getStartTime(item: TimingType): Long? {
        return startTimes[item]
    }

    fun setLatency(item: TimingType, time: Long) {
        latencies[item] = time
    }

    fun getLatency(item: TimingType): Long? {
        return latencies[item]
    }
}
