/*
 * Watches an Activity's lifecycle, passing start and stop to LifecycleTracker and, on start,
 * sending a notification-open log at most once per ActivitySensor instance. onStart calls
 * shouldSendLog, whose default arguments read the current flag and the activity's intent.
 * logLaunchIntent then sets the flag and reports the GCM payload, the local-push extras, or both.
 * The flag lives in the instance, so a new ActivitySensor built for the same intent would log
 * again.
 */
package jp.co.weltalin.android.news.v2.app.customlogger

import android.app.Activity
import android.content.Intent
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.app.receiver.NewsGcmService
import jp.co.weltalin.android.news.libs.gcm.data.GCMReceiveData
import jp.co.weltalin.android.news.v2.domain.LocalPushLogger
import app.analytics.PushTracker
import app.logging.LifecycleTracker

/**
 * Activityの開始時に通知からの起動かを判定し、ログを送信する
 *
 * @param activity 判定対象となるActivityの具象クラス
 */
class ActivitySensor(
    val activity: Activity
) : LifecycleObserver {

    /**
     * Set at the start of logLaunchIntent, so a later ON_START for the same activity, for example
     * after returning from another screen, is rejected by shouldSendLog.
     */
    private var sentNotificationLog = false

    private fun logLaunchIntent() {
        sentNotificationLog = true
        val intent = activity.intent
        val gcmData = NewsGcmService.getGcmData(intent)
        if (gcmData != null) {
            PushTracker.trackBar(AppContextHolder.getContext(), gcmData)
            LifecycleTracker.onPushOpened()
        }

        // The GCM branch and the local-push branch are independent, so an intent that satisfies
        // both reports both and calls onPushOpened twice.
        val isLocalPush = intent.getBooleanExtra("tag_local_push", false)
        val type = intent.getStringExtra("tag_local_notification_type")
        val articleId = intent.getStringExtra("tag_local_notification_article_id")
        // A local push is logged only with a non-empty type; articleId may be null and is passed
        // on unchanged.
        if (isLocalPush && !(type.isNullOrEmpty())) {
            LocalPushLogger.sendOpen(type, articleId)
            LifecycleTracker.onPushOpened()
        }
    }

    /**
     * 通知からの起動ログを送信すべきか判定する
     *
     * @param sentFlag 既にログを送ったか否か(テスタビリティのための引数)
     * @param intent 開いたIntent(テスタビリティのための引数)
     * @param gcmData 内部のgcmData(テスタビリティ目的のための引数)
     * @param localNotificationFlag ローカルプッシュの場合に使う(テスタビリティ目的のための引数)
     * @return ログ送信すべきかのフラグ
     */
    @VisibleForTesting
    fun shouldSendLog(
        sentFlag: Boolean = sentNotificationLog,
        intent: Intent = activity.intent,
        gcmData: GCMReceiveData? = NewsGcmService.getGcmData(intent),
        localNotificationFlag: Boolean = intent.getBooleanExtra("tag_local_push", false)
    ): Boolean {
        // 一度だけ送信する
        if (sentFlag) {
            return  false
        }

        // With no GCM payload and no local-push flag, the launch did not come from a notification,
        // so nothing is logged.
        if (gcmData == null && !localNotificationFlag) {
            return false
        }

        // Intent種別判定

        // 履歴から起動された場合は送信しない
        if (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY != 0) {
            // When a task is reopened from recents, it gets back its old notification intent with
            // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY set, so that intent is skipped.
            return  false
        }

        // ダイアログ経由で起動された場合は送信しない
        return  !intent.getBooleanExtra("FROM_DIALOG", false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        LifecycleTracker.onStart(activity)
        if (shouldSendLog()) {
            logLaunchIntent()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        LifecycleTracker.onStop(activity)
    }
}
