/*
 * Sends set_push events for push setting changes through a new CustomLogBuilder on each call, and
 * events bypass the view gating. For example, oldValue false and newValue true send {key.value:
 * "1"}, while equal values send nothing.
 */
@file:JvmName("PushSettingLogKt")

package app.logging

import jp.co.weltalin.android.news.v2.app.customlogger.KEY

fun logPushSettingChange(key: KEY, oldValue: Boolean, newValue: Boolean) {
    if (oldValue == newValue) {
        return
    }

    val value = if (newValue) "1" else "0"
    val params = hashMapOf(key.value to value)
    CustomLogBuilder("YOUR_HIERARCHY_ID").sendEvent("set_push", params)
}

fun logDevPushSetting() {
    val params = hashMapOf("ntc_dev" to "1")
    CustomLogBuilder("YOUR_HIERARCHY_ID").sendEvent("set_push", params)
}
