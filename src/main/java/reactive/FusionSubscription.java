/*
 * Reactive Streams Subscription that is also a fusion-capable queue.
 */
package reactive;

import org.reactivestreams.Subscription;

public interface FusionSubscription<T> extends FusionQueue<T>, Subscription {
}
