/*
 * Shows one disaster's details by hosting DisasterDetailFragment in the default toolbar layout.
 * The disaster id comes either from a serialized GCMReceiveData extra under "gcmData" (a
 * notification launch) or from the KEY_ID int extra that createIntent sets. When the id is missing
 * (-1), the screen closes. On a first create or a new intent, the fragment is placed under
 * TAG_DISASTER_DETAIL and the disaster is marked read. isNotificationLaunch, set in onCreate,
 * decides how Up is handled, and the menu opens area and notification settings through
 * GeneralActivity.
 */
package jp.co.weltalin.android.news.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import jp.co.weltalin.android.customlog.R
import jp.co.weltalin.android.news.app.fragment.DisasterDetailFragment
import jp.co.weltalin.android.news.libs.gcm.data.GCMReceiveData
import jp.co.weltalin.android.news.libs.read.model.ReadDisaster
import jp.co.weltalin.android.news.libs.settings.model.AreaSettings
import jp.co.weltalin.android.news.libs.settings.model.OrientationSetting
import activity.BaseActivity
import app.listener2.AreaSettingsFragment
import app.listener2.NotificationSettingsFragment

/**
 * 災害情報詳細を表示するActivity
 */
class DisasterDetailActivity : BaseActivity() {
    /**
     * True only when onCreate found a GCMReceiveData extra; onNewIntent leaves it unchanged, so a
     * reused screen keeps its original launch kind.
     */
    private var isNotificationLaunch = false

    /**
     * When the screen was not launched from a notification, Up simply finishes it and reports true
     * as handled; for notification launches it returns false.
     */
    override fun shouldOverrideUp(): Boolean {
        if (isNotificationLaunch) {
            return false
        } else {
            // 通知以外から起動された場合は画面を閉じる
            finish()
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // レイアウトの設定
        setContentView(R.layout.activity_default_toolbar)

        // Toolbar設定
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        applyToolbarColor(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        applyStatusBarColor()

        // GCMDataの取得
        val gcmReceiveData = intent.getSerializableExtra("gcmData") as GCMReceiveData?
        val disasterId: Int = if (gcmReceiveData != null) {
            // 通知経由での起動の場合
            isNotificationLaunch = true
            gcmReceiveData.id
        } else {
            // 通知なしの起動の場合
            isNotificationLaunch = false
            // -1 is the "absent" marker, so an id extra that is really -1 is also treated as
            // missing and closes the screen.
            intent.getIntExtra(KEY_ID, -1)
        }

        if (disasterId != -1) {
            // Skipped on recreation, so the fragment restored by the fragment manager is kept and
            // the disaster is not marked read a second time.
            if (savedInstanceState == null) {
                val detailFragment = DisasterDetailFragment.newInstance(disasterId)
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(R.id.activity_container, detailFragment, TAG_DISASTER_DETAIL)
                transaction.commit()

                // 既読のマーク
                ReadDisaster.markRead(this, disasterId)
            }
        } else {
            // idが存在しない場合は閉じる
            finish()
        }
    }

    /**
     * createIntent reuses this screen when it is already in the task: the new disaster replaces
     * the shown one and is marked read.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so that later getIntent calls see the newest id, not the launching
        // one.
        setIntent(intent)
        val disasterId = intent.getIntExtra(KEY_ID, -1)
        // Only KEY_ID is read here, never gcmData; an intent without a valid id leaves the current
        // detail and read state untouched.
        if (disasterId != -1) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.activity_container, DisasterDetailFragment.newInstance(disasterId), TAG_DISASTER_DETAIL)
                    .commit()
            ReadDisaster.markRead(this, disasterId)
        }
    }

    override fun onOptionsItemSelected(aItem: MenuItem): Boolean {
        when (aItem.itemId) {
            R.id.menu_area_setting -> {
                // 地域絞り込み
                GeneralActivity.Builder(this, AreaSettingsFragment::class.java)
                        .setFragmentArguments(AreaSettingsFragment.createArguments(this, AreaSettings.Area.WEATHER_AND_ROUTE)).start()
                // Returning true marks the selection as consumed, so the superclass handler does
                // not also run.
                return true
            }
            R.id.menu_disaster_notification_setting -> {
                //速報設定
                GeneralActivity.Builder(this, NotificationSettingsFragment::class.java).start()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(aItem)
            }
        }
    }

    override fun onResume() {
        // Orientation is re-applied on every resume, so a changed OrientationSetting takes effect
        // when the user returns to this screen.
        super.onResume()

        // 画面の向きのロック
        requestedOrientation = OrientationSetting(applicationContext).normalizedOrientation
    }

    override fun onCreateOptionsMenu(aMenu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.disaster, aMenu)
        return true
    }

    companion object {
        private const val KEY_ID = "ID"
        private const val TAG_DISASTER_DETAIL = "disaster_detail"

        /**
         * 災害情報IDがセットされたintentを生成して返す
         * @param id    災害情報ID
         * @return  災害情報IDがセットされたintent
         */
        fun createIntent(context: Context, id: Int): Intent {
            return Intent().apply {
                setClass(context, DisasterDetailActivity::class.java)
                // CLEAR_TOP removes activities stacked above an existing instance, and SINGLE_TOP
                // delivers the intent to that instance instead of creating a new one.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra(KEY_ID, id)
            }
        }
    }
}
