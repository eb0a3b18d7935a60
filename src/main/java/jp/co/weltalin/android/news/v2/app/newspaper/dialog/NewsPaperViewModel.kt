package jp.co.weltalin.android.news.v2.app.newspaper.dialog

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import jp.co.weltalin.android.news.v2.app.newspaper.view.NewspaperActivity
import jp.co.weltalin.android.news.v2.domain.NewsPaperDialog

/**
 * State of the newspaper push dialog. The dialog's choice comes out of [launchIntentObservable]:
 * "open" gives the newspaper screen intent, "close" an intent without a component, which the
 * activity does not start.
 */
class NewsPaperViewModel(application: Application) : AndroidViewModel(application) {

    private val launchIntentSubject = PublishSubject.create<Intent>()
    val launchIntentObservable: Observable<Intent> = launchIntentSubject

    var data: NewsPaperDialog? = null
        private set
    private var notificationId = -1

    fun setData(data: NewsPaperDialog) {
        this.data = data
    }

    fun setNotificationId(notificationId: Int) {
        this.notificationId = notificationId
    }

    /**
     * The user chose to read the paper: the newspaper screen opens after unlock, and the push's
     * notification is removed from the tray.
     */
    fun open() {
        val context = getApplication<Application>()
        val intent = NewspaperActivity.createIntent(context, data?.newspaperType.orEmpty(), "push")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        launchIntentSubject.onNext(intent)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancel(notificationId)
    }

    /** The user closed the dialog: nothing opens after unlock. */
    fun close() {
        launchIntentSubject.onNext(Intent())
    }
}
