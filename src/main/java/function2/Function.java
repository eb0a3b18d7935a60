/*
 * Single-method functional interface mapping one input value to a result.
 */
package function2;

@FunctionalInterface
public interface Function<T, R> {
    R apply(T v);
}
