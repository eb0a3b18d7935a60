package app.logging

import jp.co.weltalin.android.news.libs.gcm.data.GCMReceiveData

/**
 * Told when a received push is acted on: the push as a whole, or one of its contents by position.
 */
interface GcmReceiveListener {
    fun onReceive(data: GCMReceiveData)

    fun onReceiveAt(data: GCMReceiveData, index: Int)
}
