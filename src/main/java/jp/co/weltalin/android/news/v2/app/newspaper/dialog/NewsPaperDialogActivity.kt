/*
 * Shows a NewsPaperDialog over the lock screen on a black full-screen backdrop, with
 * NewsPaperDialogFragment supplying the dialog itself. The ViewModel is built lazily from the
 * launching Intent's extras. Its launch-intent stream hands back an Intent to open later, and the
 * lock-screen flag is cleared at that point. When the device is unlocked (ACTION_USER_PRESENT),
 * the stored Intent is started if it names a component, and the activity finishes.
 */
package jp.co.weltalin.android.news.v2.app.newspaper.dialog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.weltalin.android.news.v2.domain.NewsPaperDialog
import app.logging.LifecycleTracker

/**
 * NewsPaperDialog を表示するための Activity
 */
class NewsPaperDialogActivity : FragmentActivity() {

    /**
     * Lazy, so the extras are read on first access in onCreate. The cast throws if KEY_DATA is
     * absent or is not a NewsPaperDialog, and a missing notification id becomes -1.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(NewsPaperViewModel::class.java).apply {
            val data = intent.getSerializableExtra(NewsPaperDialogActivity.KEY_DATA) as NewsPaperDialog
            setData(data)
            setNotificationId(intent.getIntExtra(KEY_NOTIFICATION_ID, -1))
        }
    }
    private val disposables = CompositeDisposable()

    /**
     * Stays null until the ViewModel emits; in that case unlocking only finishes the activity.
     */
    private var launchIntent: Intent? = null

    private val unlockReceiver = object : BroadcastReceiver() {
        override fun onReceive(aContext: Context, aIntent: Intent) {
            // An Intent without a component is skipped, but finish() runs either way.
            launchIntent?.takeIf { it.component != null }?.also { startActivity(it) }
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ロック画面の上に表示する
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        // 画面全体を黒い View で覆う
        setContentView(View(this).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundColor(Color.BLACK)
        })

        // Paired with unregisterReceiver in onDestroy; the two calls must stay balanced, since
        // unregistering a receiver that is not registered throws.
        registerReceiver(unlockReceiver, IntentFilter(Intent.ACTION_USER_PRESENT))

        viewModel.launchIntentObservable
                .subscribe(this@NewsPaperDialogActivity::onLaunchIntentReceived, this@NewsPaperDialogActivity::onError)
                .addTo(disposables)

        NewsPaperDialogFragment().show(supportFragmentManager, null)
    }

    private fun onError(e: Throwable) {
    }

    /**
     * ロック解除後に起動する Intent を受け取る
     */
    private fun onLaunchIntentReceived(intent: Intent?) {
        // Once the flag is cleared, the window no longer shows over the keyguard.
        this.launchIntent = intent

        // FLAG_SHOW_WHEN_LOCKED を解除する
        window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(unlockReceiver)
        disposables.dispose()
    }

    override fun onStart() {
        super.onStart()
        LifecycleTracker.onActivityStart(this)
    }

    override fun onStop() {
        super.onStop()
        LifecycleTracker.onActivityStop(this)
    }

    companion object {

        const val KEY_DATA = "keyData"
        private const val KEY_NOTIFICATION_ID = "id"

        @JvmStatic
        fun createIntent(context: Context, data: NewsPaperDialog, notificationId: Int): Intent {
            return Intent(context, NewsPaperDialogActivity::class.java).apply {
                putExtra(KEY_DATA, data)
                putExtra(KEY_NOTIFICATION_ID, notificationId)
                // NEW_TASK lets non-Activity contexts start this activity, and CLEAR_TOP removes
                // any activities stacked above an existing instance.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        }
    }
}
