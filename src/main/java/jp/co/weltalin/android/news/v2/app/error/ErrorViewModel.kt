package jp.co.weltalin.android.news.v2.app.error

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Shared by an activity and its ErrorFragment: the fragment's retry tap reaches the activity's observer. */
class ErrorViewModel : ViewModel() {
    private val retryRequests = MutableLiveData<Unit>()
    val retryRequest: LiveData<Unit> get() = retryRequests

    fun retry() {
        retryRequests.value = Unit
    }
}
