package listener

import jp.co.weltalin.android.yvp.error.YvpError
import jp.co.weltalin.android.yvp.videoinfo.YvpVideoInfo

/** Result of a video info request. */
interface ResultListener {
    fun onSuccess(yvpVideoInfo: YvpVideoInfo)

    fun onError(yvpError: YvpError)
}
