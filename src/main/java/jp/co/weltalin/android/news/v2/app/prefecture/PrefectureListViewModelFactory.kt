/*
 * Builds the PrefectureListViewModel for one area tab and picks its list type from that tab.
 * listType is lateinit and is set only inside create, so reading it before the first create call
 * throws.
 */
package jp.co.weltalin.android.news.v2.app.prefecture

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import area.tab.AreaTab

class PrefectureListViewModelFactory(
    private val tab: AreaTab
) : ViewModelProvider.Factory {

    lateinit var listType: PrefectureListViewModel.ListType

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The when has no else branch, so these two tabs cover every AreaTab value.
        listType = when (tab) {
            AreaTab.PrefectureOneTab -> {
                PrefectureListViewModel.ListType.Single
            }
            AreaTab.PrefectureTwoTab -> {
                PrefectureListViewModel.ListType.Multiple
            }
        }

        if (modelClass.isAssignableFrom(PrefectureListViewModel::class.java)) {
            return PrefectureListViewModel(tab, listType) as T
        }
        throw IllegalArgumentException("Unknown class name")
    }
}
