package news.ui.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * 등록 시점 이전에 설정된 값은 emit되지 않는 형태의 특수 LiveData
 * observe / observeForever 는 지원하지 않음
 * observeFromNow로 등록된 경우 해당 시점 이후로 setValue된 값만 emit.
 */

sealed class PublishLiveData<T> : LiveData<T>() {

    /**
     * Wall-clock milliseconds; 0 means never set or never observed.
     */
    private var valueUpdateTime: Long = 0L
    private var observeStartTime: Long = 0L

    /**
     * 호출 시점 이후에 setValue된 값만 observer에게 전달
     */
    fun observeFromNow(owner: LifecycleOwner, observer: Observer<in T>) {
        // There is one cutoff per instance, so a later registration also moves the cutoff for
        // earlier observers.
        observeStartTime = System.currentTimeMillis()
        super.observe(owner, Observer { notifyIfUpdated(this, observer, it) })
    }

    /**
     * [observeFromNow] with a plain function: the events set from now on.
     */
    fun observeEvent(owner: LifecycleOwner, onEvent: (T?) -> Unit) =
        observeFromNow(owner, Observer { onEvent(it) })

    override fun setValue(value: T) {
        // postValue also ends up here on the main thread, so posted values are stamped too.
        valueUpdateTime = System.currentTimeMillis()
        super.setValue(value)
    }

    override fun observeForever(observer: Observer<in T>) {
        throw IllegalAccessException("PublishLiveData is not support observeForever.")
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        throw IllegalAccessException("PublishLiveData is not support observe.")
    }

    private fun <T> notifyIfUpdated(
        liveData: PublishLiveData<T>,
        observer: Observer<in T>,
        value: T
    ) {
        // This drops the stored value LiveData redelivers when the owner becomes active. It is
        // strictly greater, so a value set in the same millisecond is skipped.
        if (liveData.valueUpdateTime > liveData.observeStartTime) {
            observer.onChanged(value)
        }
    }
}
