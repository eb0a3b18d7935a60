package app.functions

/**
 * Denotes a Function that takes no argument.
 */
public interface NoArgFunction<out R> : () -> R {

    /** Invokes the function. */
    public override operator fun invoke(): R
}
