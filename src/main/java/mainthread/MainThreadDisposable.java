/*
 * Disposable that runs onDispose at most once: compareAndSet lets only the first dispose call
 * through, and onDispose runs inline on the main thread or is scheduled there from other threads.
 */
package mainthread;

import android.os.Looper;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

import schedulers.MainSchedulers;

public abstract class MainThreadDisposable implements Disposable {

	private final AtomicBoolean disposed = new AtomicBoolean();

	@Override
	public final void dispose() {
		if (disposed.compareAndSet(false, true)) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				onDispose();
			} else {
				MainSchedulers.mainThread().schedule(this::onDispose);
			}
		}
	}

	protected abstract void onDispose();

	@Override
	public final boolean isDisposed() {
		return disposed.get();
	}
}
