/*
 * Fetches the service URL for the FIDO promotion flow on the view model's coroutine scope and
 * publishes its progress as one-shot events. The status LiveData first receives a loading state.
 * It then receives either the URL string or a FidoPromotionException carrying
 * FETCH_SERVICE_URL_ERROR.
 */
package jp.co.weltalin.yconnect.sso.fido

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import event.Event
import event.Resource
import event.ResourceUtil
import kotlinx.coroutines.launch
import jp.co.weltalin.yconnect.core.util.YLog

class FidoPromotionViewModel(app: Application) : AndroidViewModel(app) {

    private val _fetchServiceUrlStatus = MutableLiveData<Event<Resource<String>>>()
    val fetchServiceUrlStatus: LiveData<Event<Resource<String>>> = _fetchServiceUrlStatus

    fun fetchServiceUrl(session: String, state: String, scheme: String, cookies: String?) {
        viewModelScope.launch {
            ResourceUtil.loading(_fetchServiceUrlStatus)
            runCatching {
                // A null serviceUrl makes checkNotNull throw, so it takes the same failure path as
                // an exception from the repository call.
                checkNotNull(FidoRepository.continueAuthorizationFromSession(session, state, scheme, cookies).serviceUrl)
            }.onSuccess { response ->
                ResourceUtil.success(_fetchServiceUrlStatus, response)
            }.onFailure {
                // Only the message is logged; the original exception is replaced by a fixed error
                // code before it reaches observers.
                YLog.error(TAG, it.message)
                ResourceUtil.error(
                    _fetchServiceUrlStatus,
                    FidoPromotionException(FidoPromotionError.FETCH_SERVICE_URL_ERROR)
                )
            }
        }
    }

    companion object {
        private val TAG = FidoPromotionViewModel::class.java.simpleName
    }
}
