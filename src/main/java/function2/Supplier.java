/*
 * Functional interface that produces a value on demand, taking no input.
 */
package function2;

@FunctionalInterface
public interface Supplier<T> {
    T get();
}
