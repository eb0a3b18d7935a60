package app.functions

/**
 * Denotes a Function that takes one argument.
 */
public interface OneArgFunction<in P1, out R> : Function<R> {

    /** Invokes the function with the specified [p1]. */
    public operator fun invoke(p1: P1): R
}
