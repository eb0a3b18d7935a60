package jp.co.weltalin.android.news.v2.app.crosssearch.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity

/**
 * 横串検索画面。検索語をタイトルに表示する。
 */
class CrossSearchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_QUERY)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != android.R.id.home) return super.onOptionsItemSelected(item)
        finish()
        return true
    }

    companion object {
        private const val EXTRA_QUERY = "query"
        private const val EXTRA_FROM = "from"

        /**
         * @param query 検索語 (null のときは未指定)
         * @param from 遷移元 (例: "urlscheme")
         */
        fun createIntent(context: Context, query: String?, from: String): Intent =
            Intent(context, CrossSearchActivity::class.java)
                .putExtra(EXTRA_QUERY, query)
                .putExtra(EXTRA_FROM, from)
    }
}
