/*
 * Hosts the feature list screen. On creation it applies the stored orientation setting, sets the
 * layout, registers a lifecycle sensor, tints the status bar and adds a FeatureListFragment only
 * on first creation. The Up button returns to the declared parent activity.
 */
package jp.co.weltalin.android.news.v2.app.feature.view

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.ui.R
import jp.co.weltalin.android.news.libs.settings.model.OrientationSetting
import jp.co.weltalin.android.news.v2.app.customlogger.ActivitySensor
import appcontext.AppContextHolder

/**
 * Activity for feature list page.
 */
class FeatureListActivity : AppCompatActivity() {

    /**
     * Follows this activity's lifecycle once it is registered as an observer in onCreate.
     */
    private val activitySensor = ActivitySensor(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation =
            OrientationSetting(AppContextHolder.getContext()).getNormalizedOrientation()
        // layout resource id
        setContentView(2131492896)

        lifecycle.addObserver(activitySensor)

        window?.run {
            // statusBarColor only takes effect while the window draws the system bar backgrounds,
            // so this flag is set first.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // color resource id
            statusBarColor = AppContextHolder.getColor(2131099714)
        }

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, FeatureListFragment())
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                val intent = parentActivityIntent?.apply {
                    // CLEAR_TOP reuses a parent instance already in the task instead of stacking a
                    // new one on top.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                // navigateUpTo returns false when it cannot return to the parent in this task; the
                // parent is then started directly.
                if (!navigateUpTo(intent)) {
                    startActivity(intent)
                }
                true
            }
            else -> {
                // Returning false leaves unhandled menu items to other handlers.
                false
            }
        }
    }
}
