package entity.store;

import io.reactivex.Single;

import function2.Function;

import persistence.EntityStore;
import persistence.StoreWrapper;

/**
 * Wraps an {@link EntityStore} and runs insert, update and custom work
 * through {@link Single}.
 *
 * @param <T> entity type
 */
abstract public class ReactiveStore<T> implements
    StoreWrapper<T, Object> {


    /**
     * Runs the insert through an Single instead of returning the stored entity directly.
     */
    public abstract <E extends T> Single<E> insert(E entity);

    /**
     * Gives the function the wrapped store, for work that insert and update do not cover.
     */
    public abstract <R> Single<R> withStore(Function<EntityStore<T>, R> function2);

    public abstract <E extends T> Single<E> update(E entity);

}
