/*
 * Runs the cookie-issuing request through IssueCookieViewModel, then reports its outcome and
 * closes. Each result event drives one step: a loading event shows a progress dialog, and success
 * or failure dismisses it, notifies the YJLoginManager listener if one is set, and calls finish.
 * The ViewModel comes from ViewModelProvider, so it survives recreation. The request therefore
 * starts only when there is no saved state, and a recreated activity just observes it again.
 */
package jp.co.weltalin.yconnect.sso

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import event.EventObserver
import event.Resource
import jp.co.weltalin.yconnect.YJLoginManager
import jp.co.weltalin.yconnect.core.util.YLog

class IssueCookieActivity : FragmentActivity() {

    private lateinit var viewModel: IssueCookieViewModel
    private var dialog: ProgressDialogFragment? = null
    private val yjLoginManager: YJLoginManager = YJLoginManager.getInstance()

    companion object {

        // Builds an explicit intent for this activity; the caller is responsible for starting it.
        fun createIntent(context: Context): Intent {
            return Intent(context, IssueCookieActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this).get(IssueCookieViewModel::class.java)
        viewModel.resultLiveData.observe(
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
                            // The non-null assertion holds because dialog was assigned just above.
                            add(dialog!!, "jp.co.weltalin.yconnect.sso.IssueCookieActivity.dialog")
                            // The dialog can be added even after the activity state is saved. In
                            // that case the transaction is not restored.
                            commitAllowingStateLoss()
                        }
                    }
                    is Resource.Success -> {
                        dialog?.dismissAllowingStateLoss()
                        yjLoginManager.getNotification()?.notifyIssueCookieSuccess()
                        finish()
                    }
                    is Resource.Failure -> {
                        dialog?.dismissAllowingStateLoss()
                        val throwable = it.throwable
                        YLog.d("IssueCookieActivity", throwable.message)
                        // Any other throwable is only logged, and the listener gets no callback
                        // before the activity closes.
                        if (throwable is IssueCookieException) {
                            yjLoginManager.getNotification()?.notifyIssueCookieFailure(throwable.error)
                        }
                        finish()
                    }
                }
            }
        )

        // Guards against a second request. After recreation the retained ViewModel has already
        // started one.
        if (savedInstanceState == null) {
            viewModel.issueCookie()
        }
    }
}
