package jp.co.weltalin.android.news.v2.app.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Activity-scoped: carries the option picked in DislikeDialogFragment to the screen that opened it. */
class DislikeViewModel : ViewModel() {

    sealed class Event {
        data class Selected(val key: String) : Event()
    }

    private val events = MutableLiveData<Event>()
    val event: LiveData<Event> get() = events

    fun sendEvent(event: Event) {
        events.value = event
    }
}
