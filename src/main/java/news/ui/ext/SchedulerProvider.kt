package news.ui.ext

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * RxJava Scheduler Util
 */
object SchedulerProvider {
    /**
     * NetWork 등 IO 작업 전용 Observable Scheduler
     */
    fun ioScheduler(): Scheduler = Schedulers.io()

    /**
     * UI change 전용 Observable Scheduler
     */
    fun mainScheduler(): Scheduler = AndroidSchedulers.mainThread()
}
