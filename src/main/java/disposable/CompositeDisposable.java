package disposable;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.disposables.DisposableContainer;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * A disposable container that can hold onto multiple other disposables.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * Guarded by this. It is created lazily on the first add and set to null by dispose(), so null
     * means either empty or disposed.
     */
    List<Disposable> disposables;

    /**
     * Volatile so the unlocked fast-path reads see a dispose() from another thread. It is only
     * ever written inside the lock.
     */
    volatile boolean disposed;

    /**
     * Removes a disposable from this composite and disposes it.
     * 
     * @param disposable
     *            the disposable to remove and dispose, not {@code null}
     * @return {@code true} if successful, {@code false} if this composite has been disposed
     *         or the disposable was not in the composite
     * @throws NullPointerException if {@code disposable} is {@code null}
     */
    @Override
    public boolean a(Disposable disposable) {
        // Disposes only when c actually removed the entry. A disposable that was never added, or a
        // composite that is already disposed, leaves it untouched.
        if (c(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    /**
     * Adds a disposable to this composite or disposes it if the
     * composite has been disposed.
     * @param disposable the disposable to add, not {@code null}
     * @return {@code true} if successful, {@code false} if this composite has been disposed
     * @throws NullPointerException if {@code disposable} is {@code null}
     */
    @Override
    public boolean b(Disposable disposable) {
        Objects.requireNonNull(disposable, "d is null");
        // Double check. The outer read skips locking once disposed, and the inner read closes the
        // race with a concurrent dispose().
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List<Disposable> set = disposables;
                    if (set == null) {
                        set = new LinkedList<>();
                        disposables = set;
                    }
                    set.add(disposable);
                    return true;
                }
            }
        }
        // Reached only when the composite is disposed. The argument is disposed instead of being
        // kept, and outside the lock.
        disposable.dispose();
        return false;
    }

    /**
     * Removes the given disposable, without disposing it, if it is part of this
     * composite.
     * 
     * @param disposable
     *            the disposable to remove, not {@code null}
     * @return {@code true} if the operation was successful, {@code false} if this
     *         composite has been disposed or the disposable was not in the collection
     * @throws NullPointerException if {@code disposable} is {@code null}
     */
    @Override
    public boolean c(Disposable disposable) {
        Objects.requireNonNull(disposable, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            List<Disposable> set = disposables;
            // LinkedList.remove drops only the first equal entry, so a disposable added twice
            // stays in the list once.
            if (set == null || !set.remove(disposable)) {
                return false;
            }

        }
        return true;
    }

    /**
     * Every element is disposed even when earlier ones throw. The failures are rethrown after the
     * loop: one alone through ExceptionHelper.g, two or more wrapped in CompositeException.
     */
    void disposeAll(List<Disposable> list) {
        if (list == null) {
            return;
        }
        List<Throwable> errors = null;
        for (Disposable o : list) {
            try {
                o.dispose();
            } catch (Throwable ex) {
                io.reactivex.rxjava3.exceptions.Exceptions.b(ex);
                if (errors == null) {
                    errors = new ArrayList<Throwable>();
                }
                errors.add(ex);
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.g(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List<Disposable> set;
        // The list is detached under the lock and disposed after leaving it, so dispose callbacks
        // never run while this lock is held.
        synchronized (this) {
            if (disposed) {
                return;
            }
            // From here on, b disposes its argument instead of adding it, and c returns false.
            disposed = true;
            set = disposables;
            disposables = null;
        }

        disposeAll(set);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
