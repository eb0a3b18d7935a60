/*
 * Reactive Streams subscriber that also accepts items through boolean-returning tryOnNext.
 */
package reactive;

import org.reactivestreams.Subscriber;

public interface ConditionalSubscriber<T> extends Subscriber<T> {
    boolean tryOnNext(T item);
}
