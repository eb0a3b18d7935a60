/*
 * Runs an account switch through SwitchAccountViewModel, then reports its outcome and closes. The
 * switch targets the ID passed in the EXTRA_YID intent extra. Result events show a progress dialog
 * while loading. On success or failure the dialog is dismissed, the YJLoginManager listener is
 * notified if present, and the activity finishes. Observation is set up on every creation, but the
 * switch starts only when there is no saved state.
 */
package jp.co.weltalin.yconnect.sso

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import event.EventObserver
import event.Resource
import jp.co.weltalin.yconnect.YJLoginManager
import jp.co.weltalin.yconnect.core.util.YLog

class SwitchAccountActivity : FragmentActivity() {

    private lateinit var viewModel: SwitchAccountViewModel
    private var dialog: ProgressDialogFragment? = null
    private val yjLoginManager: YJLoginManager = YJLoginManager.getInstance()

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this).get(SwitchAccountViewModel::class.java)
        viewModel.result.observe(
            this,
            EventObserver {
                when (it) {
                    is Resource.Loading -> {
                        dialog = ProgressDialogFragment.newInstance().apply {
                            arguments = Bundle().apply {
                                putString("Message", "通信中...")
                            }
                        }
                        supportFragmentManager.beginTransaction().run {
                            // The assertion relies on dialog having just been assigned.
                            add(dialog!!, "jp.co.weltalin.yconnect.sso.SwitchAccountActivity.dialog")
                            commitAllowingStateLoss()
                        }
                    }
                    is Resource.Success -> {
                        dialog?.dismissAllowingStateLoss()
                        yjLoginManager.getNotification()?.notifySwitchSuccess()
                        finish()
                    }
                    is Resource.Failure -> {
                        dialog?.dismissAllowingStateLoss()
                        val throwable = it.throwable
                        YLog.d("SwitchAccountActivity", throwable.message)
                        // Only SwitchAccountException failures reach notifySwitchFailure; others
                        // are logged and the activity simply finishes.
                        if (throwable is SwitchAccountException) {
                            yjLoginManager.getNotification()?.notifySwitchFailure(throwable.error)
                        }
                        finish()
                    }
                }
            }
        )

        if (savedInstanceState == null) {
            // getStringExtra returns null when the extra is missing, and that null is passed to
            // switchAccount unchanged.
            val yid = intent.getStringExtra("EXTRA_YID")
            viewModel.switchAccount(yid)
        }
    }
}
