package app.rx

import android.os.Looper
import androidx.annotation.RestrictTo
import io.reactivex.rxjava3.disposables.Disposable
import reactive.RxObserver

/**
 * Checks that the caller runs on the main thread.
 *
 * Returns `true` if called on the main thread. Otherwise [observer] is subscribed with a
 * disposable, receives an [IllegalStateException], and `false` is returned.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
fun checkMainThread(observer: RxObserver<*>): Boolean {
    // A thread with no looper has a null looper, so it fails this check too.
    if (Looper.myLooper() != Looper.getMainLooper()) {
        // The Rx contract requires onSubscribe before any other signal, so the observer gets a
        // disposable before the error.
        observer.onSubscribe(Disposable.E())
        val t = Thread.currentThread()
        observer.onError(IllegalStateException("Expected to be called on the main thread but was " + t.name))
        return false
    }
    return true
}
