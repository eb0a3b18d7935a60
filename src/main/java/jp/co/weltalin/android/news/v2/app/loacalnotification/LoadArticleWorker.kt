/*
 * Runs as a WorkManager job that loads one timeline article with an optional image, posts a
 * notification which opens that article's detail screen, logs the receipt and stores the time it
 * arrived. createWork passes an empty prefix to loadArticleWork. The load runs on the io
 * scheduler, and every side effect happens in doOnSuccess. Failures are logged in doOnError and
 * then turned into Result.failure, so the returned Single ends with a Result instead of an error.
 */
package jp.co.weltalin.android.news.v2.app.loacalnotification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Single
import java.util.concurrent.TimeoutException
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.config.PreferenceNames
import jp.co.weltalin.android.news.libs.detail.DetailBuilder
import jp.co.weltalin.android.news.libs.tools.Preferences
import jp.co.weltalin.android.news.v2.domain.LocalNotificationTimelineService
import jp.co.weltalin.android.news.v2.domain.LocalPushLogger
import io.reactivex.schedulers.Schedulers

@StabilityInferred(parameters = 0)
class LoadArticleWorker(
    private val context: Context,
    params: WorkerParameters
) : RxWorker(context, params) {

    override fun createWork(): Single<Result> {
        // The prefix is empty, so the notification title is just the article label.
        val titlePrefix = ""
        return loadArticleWork(titlePrefix)
    }

    private fun loadArticleWork(titlePrefix: String = ""): Single<Result> {

        val options = bundleOf(
            "option_review_notification_count" to true
        )

        val result = LocalNotificationTimelineService().loadArticle()
            .subscribeOn(Schedulers.io())
            .doOnSuccess { (article, bitmap) ->

                LocalPushLogger.sendDebugLog("success")

                val detailIntent =
                    DetailBuilder.create(context)
                        .setArticle(article.id, article.serviceCode)
                        .setTitle("")
                        .setUrl(article.url, "")
                        .setOptions(options)
                        .setReferrer("notification")
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .setShouldHomeUp(true)
                        .build()
                // These extras are added after build(), so they sit on top of what DetailBuilder
                // set and mark the launch as a timeline local push for this article id.
                detailIntent.putExtra("tag_local_push", true)
                detailIntent.putExtra("tag_local_notification_type", "timeline")
                detailIntent.putExtra("tag_local_notification_article_id", article.id)
                // Because REQUEST_CODE is fixed and FLAG_UPDATE_CURRENT is set, a later run
                // updates the extras of the same pending intent instead of creating a second one.
                val pendingIntent =
                    PendingIntent.getActivity(
                        context, REQUEST_CODE, detailIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )

                val largeIcon = bitmap

                val contentTitle = titlePrefix + article.label

                // On Android 8 and later, the "1_selection" channel must already exist or the
                // notification is not shown.
                val builder = NotificationCompat.Builder(context, "1_selection").apply {
                    setTicker(article.title)
                    setContentTitle(contentTitle)
                    setContentText(article.title)
                    setWhen(System.currentTimeMillis())
                    setAutoCancel(true)
                    setStyle(NotificationCompat.BigTextStyle().bigText(article.title))
                    setContentIntent(pendingIntent)
                    setSmallIcon(R.drawable.push_notification_daynight)
                    // The bitmap can be null, and then only the small icon is shown.
                    if (largeIcon != null) {
                        setLargeIcon(largeIcon)
                    }
                    setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                }

                val service =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // The id is constant, so each new timeline notification replaces the previous one
                // instead of stacking.
                service.notify(NOTIFIATION_ID, builder.build())
                LocalPushLogger.sendReceive("timeline", article.id)
                val localPushPreference = Preferences(context, PreferenceNames.pushReceiveName)
                // Stores the receive time in epoch milliseconds under the push-receive
                // preferences.
                localPushPreference.putLong("timeline_first_load_after_notification_received", System.currentTimeMillis())
            }
            .doOnError {
                // Only a TimeoutException gets its own log, but every error is also sent as the
                // debug log "error".
                when (it) {
                    is TimeoutException -> {
                        LocalPushLogger.sendTimeOutError()
                    }
                }
                LocalPushLogger.sendDebugLog("error")
            }
            .map {
                // ダミーをマッピングする
                Result.success()
            }
            .onErrorReturn {
                // Any error in the chain ends here, including one thrown inside doOnSuccess, and
                // it is reported as a failure, which WorkManager does not retry.
                Result.failure()
            }
        return result
    }

    companion object {
        private val REQUEST_CODE = 15
        private val NOTIFIATION_ID = 1457334921
    }
}
