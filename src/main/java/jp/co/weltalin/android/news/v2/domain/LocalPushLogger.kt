/*
 * Builds and sends analytics events about local timeline and history notifications through
 * CustomLogBuilder. Each method creates a fresh builder, fills a string map with a type and an
 * action, and sends it. Receive and timeout events also read the stored scheduled time and the
 * last post-notification load time from preferences, and report the lag from now. No state is kept
 * between calls.
 */
package jp.co.weltalin.android.news.v2.domain

import appcontext.AppContextHolder
import jp.co.weltalin.android.news.config.PreferenceNames
import jp.co.weltalin.android.news.libs.tools.Preferences
import app.logging.CustomLogBuilder

object LocalPushLogger {
    /**
     * These type values decide which fields are added. Only KEY_TIMELINE adds the article id and
     * timing fields.
     */
    const val KEY_TIMELINE = "timeline"
    const val KEY_HISTORY = "history"

    private const val ERROR_EVENT = "locerror"
    private const val EVENT = "loc_push"

    fun sendDebugLog(action: String, option: Map<String, String> = HashMap()) {
        CustomLogBuilder("YOUR_DEBUG_SPACE_ID").apply {
            val param = hashMapOf(
                "type" to KEY_TIMELINE,
                "action" to action
            )
            // Option entries are copied last, so an option keyed "type" or "action" overrides the
            // defaults. An empty map sends just those two, under the event name "d_loc_push".
            for ((key, value) in option) {
                param[key] = value
            }

            sendEvent("d_${EVENT}", param)
        }
    }

    /**
     * 開封ログ
     * @param keyType ノーティフィケーションのタイプ TIMELINE or HISTORY
     */
    fun sendOpen(keyType: String, keyId: String?) {
        // Unlike the other events, this one uses the action space id builder.
        CustomLogBuilder("YOUR_ACTION_SPACE_ID").apply {
            val param = hashMapOf(
                "type" to keyType,
                "action" to "open"
            )
            // The article id is sent only for timeline opens with a non-empty id. History opens
            // never carry it.
            if (keyType == KEY_TIMELINE && !keyId.isNullOrEmpty()) {
                param["art_id"] = keyId
            }

            sendEvent(EVENT, param)
        }
    }

    /**
     * 受信ログ
     * @param keyType ノーティフィケーションのタイプ TIMELINE or HISTORY
     */
    fun sendReceive(keyType: String, keyId: String = "") {
        CustomLogBuilder("YOUR_DEBUG_SPACE_ID").apply {
            val param = hashMapOf(
                "type" to keyType,
                "action" to "receive"
            )
            // Timing fields are added only for timeline. Missing preferences read as 0, so an
            // unscheduled notification reports ntf_time 0.
            if (keyType == KEY_TIMELINE) {
                // 現在時刻
                val pref = Preferences(AppContextHolder.getContext(), "local_notification")
                val now = System.currentTimeMillis()
                // ノーティフィケーションを表示予定の時刻
                val scheduledTime = pref.getLong("timeline_notification_reserved_time", 0L)
                // 今日のタイムラインロキャッシュタイムを取得
                val timelineNotificationCachedTime =
                    LocalNotificationScheduler().unixTimeDateChange(scheduledTime, now);
                // 前回ノーティフィケーションが表示されたときのロードタイムを取得
                val lastLoad = Preferences(
                    AppContextHolder.getContext(),
                    PreferenceNames.PUSH_RECEIVE_NAME
                ).getLong("timeline_first_load_after_notification_received", 0L)

                param["last_ntf"] = lastLoad.toString()
                param["ntf_time"] = scheduledTime.toString()
                param["time_lag"] = (now - timelineNotificationCachedTime).toString()
                // art_id is added even when keyId is the default empty string.
                param["art_id"] = keyId
            }
            sendEvent(EVENT, param)
        }
    }

    /**
     * タイムアウトログ
     */
    fun sendTimeOutError() {
        CustomLogBuilder("YOUR_DEBUG_SPACE_ID").apply {
            // 現在時刻
            val pref = Preferences(AppContextHolder.getContext(), "local_notification")
            val now = System.currentTimeMillis()
            // ノーティフィケーションを表示予定の時刻
            val scheduledTime = pref.getLong("timeline_notification_reserved_time", 0L)
            // 今日のタイムラインロキャッシュタイムを取得
            val timelineNotificationCachedTime =
                LocalNotificationScheduler().unixTimeDateChange(scheduledTime, now);
            // 前回ノーティフィケーションが表示されたときのロードタイムを取得
            val lastLoad =
                Preferences(AppContextHolder.getContext(),
                    PreferenceNames.PUSH_RECEIVE_NAME
                ).getLong("timeline_first_load_after_notification_received",
                    0L)

            // Sent under the error event name with no type field, unlike the loc_push events.
            sendEvent(ERROR_EVENT, hashMapOf(
                "action" to "timeout",
                "last_ntf" to lastLoad.toString(),
                "ntf_time" to scheduledTime.toString(),
                "time_lag" to (now - timelineNotificationCachedTime).toString()
            ))
        }
    }
}
