package app.notification

import api.ApiCallback
import appcontext.AppContextHolder
import io.reactivex.Completable
import jp.co.weltalin.android.news.libs.gcm.model.DeviceRegisterClient
import jp.co.weltalin.android.news.libs.info.data.DeviceInfoData

/**
 * Registers the device (its push token with the stored push settings) with the push server.
 */
class NotificationSettingsService {

    /**
     * Completes when the server accepts the device; fails with the client's error code otherwise.
     */
    fun saveDevice(deviceInfo: DeviceInfoData): Completable = Completable.create { emitter ->
        val client = DeviceRegisterClient.Builder(AppContextHolder.getContext())
            .setDeviceInfo(deviceInfo)
            .build()
        client.setCallback(object : ApiCallback<Void> {
            override fun onSuccess(result: Void?) {
                emitter.onComplete()
            }

            override fun onError(code: Int) {
                emitter.tryOnError(IllegalStateException("device registration failed: $code"))
            }
        })
        client.post()
    }
}
