package jp.co.weltalin.android.news.v2.app.prefecture

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import area.tab.AreaTab

/**
 * Which area tab of the prefecture page is shown, shared by the page's lists (activity scope).
 * It starts on the tab the user chose last; choosing another tab stores it for the next start.
 */
class PrefectureViewModel(application: Application) : AndroidViewModel(application) {

    private val selectedTab = MutableLiveData(AreaTab.getCurrentTab(application))

    fun getSelectedTab(): LiveData<AreaTab> = selectedTab

    fun isSelectedTab(tab: AreaTab): Boolean = selectedTab.value == tab

    fun selectTab(tab: AreaTab) {
        if (selectedTab.value == tab) return
        tab.save(getApplication())
        selectedTab.value = tab
    }
}
