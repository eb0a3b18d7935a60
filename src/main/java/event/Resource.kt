package event

import androidx.lifecycle.MutableLiveData

/** The state of an asynchronous request: running, succeeded with data, or failed. */
sealed class Resource<out T> {
    class Loading<out T> : Resource<T>()
    data class Success<out T>(val data: T) : Resource<T>()
    data class Failure<out T>(val throwable: Throwable) : Resource<T>()
}

/** Posts Loading from any thread. */
fun <T> MutableLiveData<Event<Resource<T>>>.postLoading() {
    postValue(Event(Resource.Loading()))
}

/** Posts Success with the data from any thread. */
fun <T> MutableLiveData<Event<Resource<T>>>.postSuccess(data: T) {
    postValue(Event(Resource.Success(data)))
}

/** Posts Failure with the cause from any thread. */
fun <T> MutableLiveData<Event<Resource<T>>>.postFailure(throwable: Throwable) {
    postValue(Event(Resource.Failure(throwable)))
}

/** Sets Loading; main thread only. */
fun <T> MutableLiveData<Event<Resource<T>>>.setLoading() {
    value = Event(Resource.Loading())
}

/** Sets Success with the data; main thread only. */
fun <T> MutableLiveData<Event<Resource<T>>>.setSuccess(data: T) {
    value = Event(Resource.Success(data))
}

/** Sets Failure with the cause; main thread only. */
fun <T> MutableLiveData<Event<Resource<T>>>.setFailure(throwable: Throwable) {
    value = Event(Resource.Failure(throwable))
}

/** The same setters for callers that pass the LiveData in; main thread only. */
object ResourceUtil {
    fun <T> loading(liveData: MutableLiveData<Event<Resource<T>>>) = liveData.setLoading()

    fun <T> success(liveData: MutableLiveData<Event<Resource<T>>>, data: T) = liveData.setSuccess(data)

    fun <T> error(liveData: MutableLiveData<Event<Resource<T>>>, throwable: Throwable) = liveData.setFailure(throwable)
}
