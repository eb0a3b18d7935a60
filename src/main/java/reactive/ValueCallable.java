/*
 * Callable whose call is narrowed so it throws no checked exception.
 */
package reactive;

import java.util.concurrent.Callable;

public interface ValueCallable<T> extends Callable<T> {
    @Override
    T call();
}
