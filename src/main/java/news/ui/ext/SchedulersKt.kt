/*
 * Subscribes on the IO scheduler and delivers results on the Android main thread, for Observable,
 * Single and Completable.
 */
package news.ui.ext

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * When delayError is true, queued items still reach the main thread before an error does.
 */
fun <T> Observable<T>.observableIoToMain(delayError: Boolean = false) =
    subscribeOn(SchedulerProvider.ioScheduler())
        .observeOn(SchedulerProvider.mainScheduler(), delayError)

fun <T> Single<T>.singleIoToMain() =
    subscribeOn(SchedulerProvider.ioScheduler())
        .observeOn(SchedulerProvider.mainScheduler())

fun Completable.completableIoToMain(): Completable =
    subscribeOn(SchedulerProvider.ioScheduler())
        .observeOn(SchedulerProvider.mainScheduler())
