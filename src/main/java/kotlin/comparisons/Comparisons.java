/*
 * Stateless static facade: each comparison, ordering and min/max call forwards unchanged to
 * BasicComparisons or MinMaxComparisons and returns its result.
 */
package kotlin.comparisons;

import app.functions.OneArgFunction;

import java.util.Comparator;

import kotlin.Metadata;

@Metadata(bv = {}, d1 = {"df/b", "df/c", "df/d"}, d2 = {}, k = 4, mv = {1, 7, 1})
public final class Comparisons extends ComparisonsSupport {
    public static final <T extends Comparable<?>> int compare(T a, T b) {
        return BasicComparisons.compare(a, b);
    }

    // Selectors are forwarded as an array; comparison order and tie rules are those of
    // BasicComparisons.compareBy.
    public static final <T> int compareBy(T a, T b, OneArgFunction<? super T, ? extends Comparable<?>>... selectors) {
        return BasicComparisons.compareBy(a, b, selectors);
    }

    public static final <T> Comparator<T> naturalOrder() {
        return BasicComparisons.naturalOrder();
    }

    public static final <T> Comparator<T> reverseOrder() {
        return BasicComparisons.reverseOrder();
    }

    // At least one value is required: first is mandatory, while other may be empty.
    public static final float maxOf(float first, float... other) {
        return MinMaxComparisons.maxOf(first, other);
    }

    // The delegate's result is cast back to T for the caller.
    public static final <T extends Comparable<? super T>> T maxOf(T a, T b) {
        return (T) MinMaxComparisons.maxOf(a, b);
    }
    public static final float minOf(float first, float... other) {
        return MinMaxComparisons.minOf(first, other);
    }

}
