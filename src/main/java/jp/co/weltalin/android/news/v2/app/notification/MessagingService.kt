/*
 * Hands incoming push messages to NewsGcmService and keeps the device's push token registered.
 * onMessageReceived copies the message data into an Intent and enqueues it. onNewToken acts only
 * when the token differs from the stored regId. It saves the updated device info remotely, and on
 * success stores it locally and passes the token to NewsAdjust. Pending saves are held in one
 * CompositeDisposable, which onDestroy disposes.
 */
package jp.co.weltalin.android.news.v2.app.notification

import android.content.Intent

import androidx.compose.runtime.internal.StabilityInferred

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import appcontext.AppContextHolder

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import app.notification.NotificationSettingsService
import jp.co.weltalin.android.news.app.receiver.NewsGcmService
import jp.co.weltalin.android.news.libs.info.data.DeviceInfoData
import jp.co.weltalin.android.news.libs.info.model.DeviceInfo
import jp.co.weltalin.android.news.libs.tools.AppUtil
import jp.co.weltalin.android.news.v2.app.adjust.NewsAdjust

@StabilityInferred(parameters = 0)
class MessagingService : FirebaseMessagingService() {

    /**
     * Collects the save subscriptions from onNewToken so that onDestroy can cancel any that are
     * still running.
     */
    private val disposable = CompositeDisposable()

    private fun onDeviceSaved(deviceInfoData: DeviceInfoData, service: MessagingService) {
        // Runs only after the remote save has succeeded, so the local device info is written
        // second.
        DeviceInfo.saveDeviceInfo(AppContextHolder.getContext(), deviceInfoData)

        NewsAdjust.setPushToken(service, deviceInfoData.regId)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Entries with an empty key or an empty value are dropped; data {"id":"5","title":""}
        // yields only the extra id=5.
        val data = Intent().apply {
            remoteMessage.data
                .filterKeys { it.isNotEmpty() }
                .filterValues { it.isNotEmpty() }
                .forEach {
                    putExtra(it.key, it.value)
                }
        }

        NewsGcmService.enqueue(AppContextHolder.getContext(), data)
    }

    override fun onNewToken(token: String) {

        val deviceInfoData = DeviceInfo.getDeviceInfo(AppContextHolder.getContext())

        // A token equal to the stored regId triggers no save at all.
        if (token != deviceInfoData.regId) {

            deviceInfoData.regId = token
            deviceInfoData.appVerName = AppUtil.getVersionName()

            NotificationSettingsService().saveDevice(deviceInfoData).subscribe({
                this.onDeviceSaved(deviceInfoData, this)
            }, {
                this.onSaveError(it)
            }).addTo(disposable)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.dispose()
    }

    // Failures while saving the device are ignored
    private fun onSaveError(it: Throwable) {
    }
}
