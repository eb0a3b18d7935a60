/*
 * Shows the search term from the intent as the title and lists its cross-search results in a
 * RecyclerView. The search runs on an I/O thread, and its result goes through CrossSearchListState
 * into the adapter's items on the main thread. A finished web view load also goes back through
 * that state. Tapped links open through ACTION_VIEW.
 */
package jp.co.weltalin.android.news.v2.app.crosssearch.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import jp.co.weltalin.android.news.v2.app.crosssearch.viewmodel.AboutTwitterItem
import jp.co.weltalin.android.news.v2.app.crosssearch.viewmodel.CrossSearchListState
import jp.co.weltalin.android.news.v2.app.crosssearch.viewmodel.LinkItem
import jp.co.weltalin.android.news.v2.domain.SearchUseCase

/**
 * 横串検索画面。検索語をタイトルに表示し、その語の検索結果 (リアルタイム検索とコメント付き記事) を一覧する。
 */
class CrossSearchActivity : AppCompatActivity() {
    private val state = CrossSearchListState()
    private lateinit var adapter: CrossSearchAdapter
    private var loading: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_QUERY)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The callback uses adapter itself, but it only runs once a web view has finished loading,
        // well after this lateinit field is set.
        adapter = CrossSearchAdapter(::onItemClick) { adapter.items = state.onWebViewLoaded() }
        setContentView(RecyclerView(this).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        })
        // With no query extra, the title stays unset and nothing is searched, so the list stays
        // empty.
        val query = intent.getStringExtra(EXTRA_QUERY) ?: return
        // A failed search is only logged and leaves whatever the list already shows.
        loading = SearchUseCase().load(query)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ adapter.items = state.setCrossSearch(it, query) }, { Log.w("CrossSearch", "search failed", it) })
    }

    /**
     * Disposing keeps a late result from reaching the adapter of a destroyed activity.
     */
    override fun onDestroy() {
        loading?.dispose()
        super.onDestroy()
    }

    /**
     * Only link rows carry a URL; taps on any other row are ignored.
     */
    private fun onItemClick(item: Any) {
        val url = when (item) {
            is LinkItem -> item.url
            is AboutTwitterItem -> item.url
            else -> return
        }
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home is the up arrow enabled in onCreate, and it simply closes this screen.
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
