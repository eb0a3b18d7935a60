/*
 * Functional interface that tests one value and answers true or false.
 */
package function2;

@FunctionalInterface
public interface Predicate<T> {
    boolean test(T v);
}
