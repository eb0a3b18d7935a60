/*
 * Combines the fusion-capable queue contract with RxJava's Disposable.
 */
package reactive;

import io.reactivex.disposables.Disposable;

public interface DisposableQueue<T> extends FusionQueue<T>, Disposable {
}
