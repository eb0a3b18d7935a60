package jp.co.weltalin.android.news.v2.app.newspaper.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import jp.co.weltalin.android.news.R

/**
 * Paper-edition screen: hosts [NewspaperFragment], which loads the edition given by the intent
 * (morning, noon, evening; "" for the current one) into a view model scoped to this activity.
 */
class NewspaperActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_newspaper)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            val fragment = NewspaperFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_CATEGORY, intent.getStringExtra(KEY_CATEGORY).orEmpty())
                    putString(KEY_LAUNCHER, intent.getStringExtra(KEY_LAUNCHER).orEmpty())
                }
            }
            supportFragmentManager.beginTransaction()
                .add(R.id.newspaper_container, fragment)
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val KEY_CATEGORY = "key_category"
        private const val KEY_LAUNCHER = "key_launcher"

        /**
         * @param newspaperType edition to show ("" for the current one)
         * @param launcher where the screen was opened from ("push", "scheme")
         */
        @JvmStatic
        fun createIntent(context: Context, newspaperType: String, launcher: String): Intent {
            return Intent(context, NewspaperActivity::class.java).apply {
                putExtra(KEY_CATEGORY, newspaperType)
                putExtra(KEY_LAUNCHER, launcher)
            }
        }
    }
}
