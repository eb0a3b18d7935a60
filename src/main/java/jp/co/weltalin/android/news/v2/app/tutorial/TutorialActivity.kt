package jp.co.weltalin.android.news.v2.app.tutorial

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import jp.co.weltalin.android.news.v2.app.navigation.NavigationActivity
import jp.co.weltalin.android.news.v2.app.tutorial.notification.NotificationTutorialFragment

/**
 * First-run tutorial. Its one step is the notification-permission page; when that page closes, or Back leaves it,
 * the main screen opens and the tutorial finishes.
 */
class TutorialActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            finishTutorial()
            return
        }
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0 && !isFinishing) {
                finishTutorial()
            }
        }
        if (savedInstanceState == null) {
            NotificationTutorialFragment.show(supportFragmentManager, android.R.id.content)
        }
    }

    /** Opens the main screen in place of the tutorial. */
    fun finishTutorial() {
        val intent = Intent(this, NavigationActivity::class.java)
        intent.action = Intent.ACTION_VIEW
        startActivity(intent)
        finish()
    }

    companion object {
        /** Whether the launch screen should open the tutorial instead of the main screen. */
        fun shouldShow(context: Context): Boolean = NotificationTutorialFragment.shouldShowTutorial(context)
    }
}
