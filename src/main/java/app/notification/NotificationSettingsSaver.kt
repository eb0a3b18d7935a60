package app.notification

import io.reactivex.Completable
import jp.co.weltalin.android.news.libs.info.data.DeviceInfoData
import jp.co.weltalin.android.news.libs.settings.data.PushSettingsData

interface NotificationSettingsSaver {

    /**
     * Saves push settings together with device info and returns a Completable.
     */
    fun save(data: PushSettingsData, deviceInfo: DeviceInfoData): Completable
}
