/*
 * Lists disaster notices as plain title rows in a ListView built in code. When the view is
 * created, it reads the weather-and-route area code and collects the notices for that area and OS
 * from DisasterListServiceImpl in the view's lifecycle scope. Each list it receives replaces the
 * adapter.
 */
package jp.co.weltalin.android.news.v2.app.disaster.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import base.BaseFragment2
import androidx.lifecycle.lifecycleScope
import jp.co.weltalin.android.news.R
import jp.co.weltalin.android.news.activity.DisasterDetailActivity
import jp.co.weltalin.android.news.libs.settings.model.AreaSettings
import jp.co.weltalin.android.news.v2.domain.DisasterItem
import jp.co.weltalin.android.news.v2.domain.DisasterListServiceImpl
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * 災害情報一覧: the disaster notices of the user's weather/route area, newest first; a tap opens the
 * notice in DisasterDetailActivity. A failed load leaves the list empty.
 */
class DisasterListFragment : BaseFragment2() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is set on the host activity, not on this fragment's view.
        activity?.setTitle(R.string.push_genre_disaster_v2_notification)
        val list = view as ListView
        val jis = AreaSettings.getAreaCode(AreaSettings.Area.WEATHER_AND_ROUTE)
        // The collection is cancelled with the fragment's view, so no list is shown in a destroyed
        // ListView.
        viewLifecycleOwner.lifecycleScope.launch {
            DisasterListServiceImpl().load(OS_ID, jis)
                .catch { emit(emptyList()) }
                .collect { items -> show(list, items) }
        }
    }

    private fun show(list: ListView, items: List<DisasterItem>) {
        list.adapter = ArrayAdapter(list.context, android.R.layout.simple_list_item_1, items.map { it.title })
        // The listener keeps the same items the adapter was built from, so a position always maps
        // to the notice whose title was tapped.
        list.setOnItemClickListener { _, _, position, _ ->
            startActivity(DisasterDetailActivity.createIntent(list.context, items[position].id))
        }
    }

    companion object {
        /** The notices asked for are Android's. */
        private const val OS_ID = 2
    }
}
