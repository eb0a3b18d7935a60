package jp.co.weltalin.android.news.v2.app.topicsdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import jp.co.weltalin.android.news.R

/**
 * Topic detail screen: hosts [TopicsDetailFragment] above the comment footer the fragment looks up
 * in this activity's layout. The intent extras become the fragment's arguments.
 */
class TopicsDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topics_detail)
        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            val fragment = TopicsDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_ID, intent.getStringExtra(KEY_ID))
                    putString(KEY_CATEGORY, intent.getStringExtra(KEY_CATEGORY))
                    putString(KEY_REFERRER, intent.getStringExtra(KEY_REFERRER))
                }
            }
            supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment)
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The fragment turns on the toolbar's home-as-up button.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val KEY_ID = "key_id"
        private const val KEY_CATEGORY = "key_category"
        private const val KEY_REFERRER = "referrer"

        /**
         * @param id topic id
         * @param category category the topic was opened from ("" when none)
         * @param referrer where the screen was opened from, e.g. "list", "notification", "widget"
         */
        @JvmStatic
        fun createIntent(context: Context, id: String?, category: String?, referrer: String?): Intent {
            return Intent(context, TopicsDetailActivity::class.java).apply {
                putExtra(KEY_ID, id)
                putExtra(KEY_CATEGORY, category)
                putExtra(KEY_REFERRER, referrer)
            }
        }
    }
}
