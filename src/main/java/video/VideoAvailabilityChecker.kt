package video

import appcontext.AppContextHolder
import io.reactivex.Single
import jp.co.weltalin.android.news.libs.settings.model.AutoPlaySetting

/** Whether video (ads) may play in the lists now: the autoplay setting and, for "Wi-Fi only", the connection. */
class VideoAvailabilityChecker {
    fun isVideoAvailable(): Single<Boolean> =
        Single.fromCallable { AutoPlaySetting.isAutoPlayAllowed(AppContextHolder.context) }
}
