package scheduler.hooks;

import reactive.Scheduler;

import io.reactivex.functions.Function;

import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Static hooks for creating and decorating schedulers. Each method reads its volatile hook once
 * into a local, so the null check and the call always see the same function.
 */
public final class SchedulerPlugins {

    /**
     * Hook that creates a scheduler from its {@link Callable}.
     */
    private static volatile Function<Callable<Scheduler>, Scheduler> schedulerInitHook;

    /**
     * Hook applied to a scheduler before it is returned.
     */
    private static volatile Function<Scheduler, Scheduler> schedulerHook;

    /**
     * Utility method to apply functions and throw any unchecked exception.
     * @param f the function to apply
     * @param arg the argument to the function
     * @return the result of the function call
     */
    static <T, R> R applyUnchecked(Function<T, R> f, T arg) {
        try {
            return f.apply(arg);
        } catch (Throwable ex) {
            throw io.reactivex.exceptions.Exceptions.propagate(ex);
        }
    }

    static Scheduler applyInitHook(Function<Callable<Scheduler>, Scheduler> f, Callable<Scheduler> def) {
        Scheduler result = applyUnchecked(f, def);
        // The init hook may return null; this turns that into a NullPointerException with the same
        // message as the default path.
        return Objects.requireNonNull(result, "Scheduler Callable returned null");
    }

    /**
     * Calls the callable directly. Checked exceptions and a null result both leave as unchecked
     * exceptions.
     */
    static Scheduler callScheduler(Callable<Scheduler> def) {
        try {
            Scheduler result = def.call();
            if (result == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return result;
        } catch (Throwable ex) {
            throw io.reactivex.exceptions.Exceptions.propagate(ex);
        }
    }

    public static Scheduler createScheduler(Callable<Scheduler> def) {
        Objects.requireNonNull(def, "scheduler == null");
        // A single read of the volatile field, so a concurrent reset cannot swap the hook between
        // check and use.
        Function<Callable<Scheduler>, Scheduler> f = schedulerInitHook;
        if (f == null) {
            return callScheduler(def);
        }
        return applyInitHook(f, def);
    }

    public static Scheduler decorateScheduler(Scheduler scheduler) {
        Objects.requireNonNull(scheduler, "scheduler == null");
        Function<Scheduler, Scheduler> f = schedulerHook;
        if (f == null) {
            return scheduler;
        }
        return (Scheduler)applyUnchecked(f, scheduler);
    }
}
