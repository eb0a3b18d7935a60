package app.functions

/**
 * Denotes a Function that takes one argument.
 */
public interface OneArgFunction<in P1, out R> : (P1) -> R {

    /** Invokes the function with the specified [p1]. */
    public override operator fun invoke(p1: P1): R
}
