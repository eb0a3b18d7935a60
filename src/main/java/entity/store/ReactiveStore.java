package entity.store;

import reactive.AsyncResult;

import function2.Function;

import persistence.EntityStore;
import persistence.StoreWrapper;

/**
 * Wraps an {@link EntityStore} and runs insert, update and custom work
 * through {@link AsyncResult}.
 *
 * @param <T> entity type
 */
abstract public class ReactiveStore<T> implements
    StoreWrapper<T, Object> {


    /**
     * Runs the insert through an AsyncResult instead of returning the stored entity directly.
     */
    public abstract <E extends T> AsyncResult<E> insert(E entity);

    /**
     * Gives the function the wrapped store, for work that insert and update do not cover.
     */
    public abstract <R> AsyncResult<R> withStore(Function<EntityStore<T>, R> function2);

    public abstract <E extends T> AsyncResult<E> update(E entity);

}
