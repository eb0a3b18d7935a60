package app.timing

import jp.co.weltalin.android.ads.clientmeasurement.TimingType as MeasurementItem

/**
 * Last write wins per item. Getters return null for an item that was never set.
 */
internal class ItemTimingStore {

    @JvmField
    var startTimes: MutableMap<MeasurementItem, Long> = LinkedHashMap()

    @JvmField
    var latencies: MutableMap<MeasurementItem, Long> = LinkedHashMap()

    fun setStartTime(item: MeasurementItem, time: Long) {
        startTimes[item] = time
    }

    fun getStartTime(item: MeasurementItem): Long? {
        return startTimes[item]
    }

    fun setLatency(item: MeasurementItem, time: Long) {
        latencies[item] = time
    }

    fun getLatency(item: MeasurementItem): Long? {
        return latencies[item]
    }
}
