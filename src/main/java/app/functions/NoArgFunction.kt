package app.functions

/**
 * Denotes a Function that takes no argument.
 */
public interface NoArgFunction<out R> : Function<R> {

    /** Invokes the function. */
    public operator fun invoke(): R
}
