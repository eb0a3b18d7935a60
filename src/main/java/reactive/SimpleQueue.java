/*
 * Minimal queue contract whose poll may throw any checked Exception.
 */
package reactive;

public interface SimpleQueue<T> {
    void clear();

    boolean isEmpty();

    boolean offer(T item);

    T poll() throws Exception;
}
