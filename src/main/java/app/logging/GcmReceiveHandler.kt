/*
 * Receives push-dialog callbacks and forwards each one to PushTracker with the application
 * context: a plain receive is tracked as the dialog button, and an indexed receive is tracked as
 * the contents at that index.
 */
package app.logging

import appcontext.AppContextHolder
import app.analytics.PushTracker
import jp.co.weltalin.android.news.libs.gcm.data.GCMReceiveData

class GcmReceiveHandler : GcmReceiveListener {
    override fun onReceive(data: GCMReceiveData) {
        PushTracker.trackDialogButton(AppContextHolder.getAppContext(), data)
    }

    override fun onReceiveAt(data: GCMReceiveData, index: Int) {
        PushTracker.trackDialogContentsAt(
            AppContextHolder.getAppContext(),
            data,
            index
        )
    }
}
