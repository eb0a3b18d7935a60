/*
 * Builds a settings screen whose rows open other screens, a browser page or a URL, and whose
 * account area follows the login state. onCreateView inflates the binding, onViewCreated attaches
 * a click handler to each row, and onResume sends a page view and re-reads the login state every
 * time the fragment returns to the foreground. updateLoginState switches which account rows are
 * visible and, when logged in, fetches user info asynchronously into disposables, which onPause
 * clears. The fragment also dismisses the tagged child state dialog on a primary click.
 */
package app.listener2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseFragment2
import config.ConfigProvider
import appcontext.AppContextHolder
import app.binding.ScrollDetailBinding
import app.info.UserAgent2
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.activity.BrowserActivity
import jp.co.weltalin.android.news.activity.GeneralActivity
import jp.co.weltalin.android.news.app.fragment.OtherSettingsFragment
import jp.co.weltalin.android.news.app.fragment.dialog.StateDialogFragment
import jp.co.weltalin.android.news.libs.tools.AppUtil
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect
import jp.co.weltalin.android.news.v2.app.disaster.view.DisasterListFragment
import jp.co.weltalin.android.news.v2.app.mypage.view.MyPageFragment
import jp.co.weltalin.android.news.v2.app.settings.display.DisplaySettingFragment
import jp.co.weltalin.android.news.v2.domain.DefaultPageViewService
import jp.co.weltalin.android.news.v2.domain.LoginStatus
import jp.co.weltalin.android.news.v2.domain.PageView
import jp.co.weltalin.android.news.v2.domain.ScreenName
import jp.co.weltalin.android.news.v2.domain.YConnect
import jp.co.weltalin.yconnect.sso.DeleteIdActivity
import product.isSeniorProduct
import news.ui.ext.singleIoToMain

class SettingsFragment : BaseFragment2(), StateDialogFragment.StateDialogListener {

    /**
     * Null until onCreateView runs; every access uses safe calls, so work done before that is
     * skipped instead of failing.
     */
    private var binding: ScrollDetailBinding? = null
    private val tracker = DefaultPageViewService()
    /**
     * Holds the user-info subscription; onPause only clears it, so the same container takes the
     * new request on the next onResume.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        activity?.setTitle(R.string.menu_setting)

        binding = ScrollDetailBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onResume() {
        super.onResume()

        AppUtil.initialize(AppContextHolder.get())

        // Sent on every resume, so coming back from any screen opened by a row counts as another
        // page view.
        tracker.send(PageView(ScreenName.SETTING, "2080280626"))

        // Read fresh on each resume so that a login or logout done in another screen shows up
        // here.
        val isLogin = OldYConnect.isLoggedIn(AppContextHolder.get())
        updateLoginState(isLogin)
    }

    override fun onPause() {
        // The user-info request is started again by onResume.
        disposables.clear()
        super.onPause()
    }

    private fun updateLoginState(isLogin: Boolean) {
        binding?.let {
            // row1, which opens DeleteIdActivity, and its divider are shown only while logged in.
            it.row1.visibility = if (isLogin) View.VISIBLE else View.GONE
            it.divider.visibility = if (isLogin) View.VISIBLE else View.GONE
        }
        // label1 is filled only when the request finishes: on success it shows the nickname and
        // label3 is made visible; on error it shows the log-in text and label3 keeps whatever
        // visibility it had.
        if (isLogin) {
            // Show the user's info once it has been fetched
            val disposable = YConnect.requestUserInfo().singleIoToMain()
                .subscribe(
                    {
                        binding?.label1?.text = it.nickname
                        binding?.label3?.visibility = View.VISIBLE
                    },
                    {
                        binding?.label1?.text = getString(R.string.settings_log_in)
                    }
                )
            // Registering here lets onPause cancel the request, so no callback writes into the
            // binding while the fragment is paused.
            disposable.addTo(disposables)
        } else {
            // resources.getText returns a CharSequence, so any styling in this string resource is
            // kept.
            binding?.label1?.text = resources.getText(R.string.menu_settings_log_out)
            binding?.label3?.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {
            // Only visibility depends on the product check; the row11 listener below is still
            // attached either way.
            it.row11.visibility = if (isSeniorProduct(ConfigProvider())) View.GONE else View.VISIBLE
        }

        binding?.row7?.setOnClickListener {
            // Each handler ignores taps unless the fragment is resumed, so nothing is started
            // during transitions or while paused.
            if (!isResumed) return@setOnClickListener
            val isLogin = OldYConnect.isLoggedIn(AppContextHolder.get())
            // Logged in: open the page in the browser; otherwise start the login flow
            if (isLogin) {
                BrowserActivity.startBrowserWithHomeUp(activity, getString(R.string.url_sync_cookie2), false)
            } else {
                // The callback updates the rows right away instead of waiting for the next
                // onResume; after a successful login it opens the browser-sync intent and records
                // the attempt through LoginStatus.
                OldYConnect.startLogin(activity) { _isLoggedIn ->
                    updateLoginState(_isLoggedIn)
                    if (_isLoggedIn) {
                        startActivity(YConnect.syncBrowserActivityIntent())
                        LoginStatus().checkTriedSyncBrowserLogin()
                    }
                }
            }
        }

        binding?.label3?.setOnClickListener {
            if (!isResumed) return@setOnClickListener
            OldYConnect.startSsoLogin(activity)
        }

        binding?.row2?.setOnClickListener {
            if (!isResumed) return@setOnClickListener
            activity?.run {
                GeneralActivity.Builder(this, DisasterListFragment::class.java).start()
            }
        }

        binding?.row9?.setOnClickListener {
            if (!isResumed) return@setOnClickListener
            activity?.run {
                val url = getString(R.string.url_about_other_services)
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = uri
                }
                startActivity(intent)
            }
        }

        binding?.row5?.setOnClickListener {
            if (!isResumed) return@setOnClickListener
            // Opens the browser with the built user agent and the given script path, passing false
            // and null for the other arguments.
            BrowserActivity.startBrowserWithJsPath(
                    activity,
                    UserAgent2.buildUserAgent(),
                    false,
                    null,
                    "js/feedback-auto-fill.js")
        }

        binding?.row4?.setOnClickListener {
            if (!isResumed) return@setOnClickListener
            activity?.run {
                GeneralActivity.Builder(this, OtherSettingsFragment::class.java).start()
            }
        }

        binding?.row10?.setOnClickListener {
            if (!isResumed) return@setOnClickListener
            activity?.run {
                GeneralActivity.Builder(this, NotificationSettingsFragment::class.java).start()
            }
        }

        binding?.row3?.setOnClickListener {
            if (!isResumed) return@setOnClickListener
            activity?.run {
                GeneralActivity.Builder(this, DisplaySettingFragment::class.java).start()
            }
        }

        binding?.row11?.setOnClickListener {
            if (!isResumed) return@setOnClickListener
            activity?.run {
                GeneralActivity.Builder(this, WidgetSettingsFragment::class.java).start()
            }
        }

        binding?.row6?.setOnClickListener {
            if (!isResumed) return@setOnClickListener
            activity?.run {
                GeneralActivity.Builder(this, AreaSettingsFragment::class.java).start()
            }
        }

        binding?.row8?.setOnClickListener {
            if (!isResumed) return@setOnClickListener
            activity?.run {
                GeneralActivity.Builder(this, MyPageFragment::class.java).start()
            }
        }

        binding?.row1?.setOnClickListener {
            if (!isResumed) return@setOnClickListener
            // When the fragment has no activity, nothing is started.
            activity?.let {
                val intentDeleteYid = Intent(it, DeleteIdActivity::class.java)
                startActivity(intentDeleteYid)
            }
        }
    }

    /**
     * state and buttonState are ignored: any primary click dismisses the fragment found under
     * TAG_DIALOG if it is a StateDialogFragment, and allowing state loss keeps this from throwing
     * after the state has been saved.
     */
    override fun onPrimaryClick(state: Int, buttonState: Int) {
        val fragment = childFragmentManager.findFragmentByTag(TAG_DIALOG)
        if (fragment is StateDialogFragment) {
            fragment.dismissAllowingStateLoss()
        }
    }

    /**
     * A secondary click does nothing here.
     */
    override fun onSecondaryClick(state: Int, buttonState: Int) {
    }

    /**
     * Dismissal needs no action here.
     */
    override fun onDismiss() {
    }

    companion object {
        // Tag of the child dialog dismissed in onPrimaryClick
        private const val TAG_DIALOG = "setting_fragment_dialog"
    }

}
