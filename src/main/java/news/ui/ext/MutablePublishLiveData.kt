/*
 * Makes PublishLiveData's setters public so the owner can emit events.
 */
package news.ui.ext

class MutablePublishLiveData<T> : PublishLiveData<T>() {

    public override fun postValue(value: T) {
        super.postValue(value)
    }

    public override fun setValue(value: T) {
        super.setValue(value)
    }
}
