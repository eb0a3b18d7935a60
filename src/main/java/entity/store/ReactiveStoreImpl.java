/*
 * Adapts an EntityStore to the ReactiveStore contract. The query methods call the store at once
 * and re-map the returned query so its elements come out as EntityWrapper or ResultWrapper.
 * Insert, update and withStore build a Single whose callable touches the store only when that
 * Single runs. A single store reference is set at construction and shared by every method, and
 * close acts on that same reference, which any Single run later still calls.
 */
package entity.store;

import query.CountQuery;
import query.CountSelection;
import query.QueryReturn;
import query.Result;
import query.ScalarResult;
import query.Selection;

import querying.QueryElement;

import io.reactivex.Single;

import function2.Function;

import persistence.EntityStore;

import util.Preconditions;

import java.util.concurrent.Callable;

/**
 * Query methods forward to the store and wrap what it returns. Insert, update and withStore are
 * deferred into Single callables.
 */
class ReactiveStoreImpl<T> extends ReactiveStore<T> {

    private final EntityStore<T> store;

    ReactiveStoreImpl(EntityStore<T> store) {
        // The store goes through Preconditions.requireNotNull at construction and is kept for the
        // object's lifetime; no method replaces it.
        this.store = Preconditions.requireNotNull(store);
    }

    private static <E> QueryElement<EntityWrapper<E>> wrapEntities(
        QueryReturn<? extends Result<E>> source) {

        // The cast treats the store's QueryReturn as a QueryElement so map can turn each Result
        // into an EntityWrapper, whose getMetadata forwards to the wrapped result.
        return ((QueryElement<? extends Result<E>>) source).map(new Function<Result<E>, EntityWrapper<E>>() {
            @Override
            public EntityWrapper<E> apply(Result<E> entity) {
                return new EntityWrapper<>(entity);
            }
        });
    }

    private static <E> QueryElement<ResultWrapper<E>> wrapResults(
        QueryReturn<? extends ScalarResult<E>> source) {

        // Same mapping as wrapEntities, but for scalar results, which become ResultWrapper
        // instances instead.
        return ((QueryElement<? extends ScalarResult<E>>) source).map(new Function<ScalarResult<E>, ResultWrapper<E>>() {
            @Override
            public ResultWrapper<E> apply(ScalarResult<E> result) {
                return new ResultWrapper<>(result);
            }
        });
    }

    @Override
    public <E extends T> CountSelection<ResultWrapper<Integer>> count(Class<E> type) {
        // Both count variants pass through wrapResults, so callers receive ResultWrapper<Integer>
        // rather than the store's raw scalar result.
        return wrapResults(store.count(type));
    }

    @Override
    public <E extends T> CountQuery<ResultWrapper<Integer>> countObservable(Class<E> type) {
        return wrapResults(store.countObservable(type));
    }

    @Override
    public EntityStore<T> getStore() {
        return store;
    }

    @Override
    public void close() {
        store.close();
    }

    @Override
    public <E extends T> Selection<EntityWrapper<E>> select(Class<E> type, io.requery.meta.k_2<?, ?>... attributes) {
        return wrapEntities(store.select(type, attributes));
    }



    @Override
    public <E extends T> Single<E> insert(final E entity) {
        // store.insert runs only when the Single invokes this callable, never during the
        // insert call itself.
        return Single.fromCallable(new Callable<E>() {
            @Override
            public E call() throws Exception {
                return store.insert(entity);
            }
        });
    }

    @Override
    public <R> Single<R> withStore(final Function<EntityStore<T>, R> function) {
        // getStore is read inside the callable, so the function sees the store only when the
        // Single runs, and an exception it throws becomes the Single's error rather than escaping
        // withStore.
        return Single.fromCallable(new Callable<R>() {
            @Override
            public R call() throws Exception {
                return function.apply(getStore());
            }
        });
    }

    @Override
    public <E extends T> Single<E> update(final E entity) {
        // As with insert, nothing happens until the Single runs, and each run of the Single calls
        // store.update again on the same entity.
        return Single.fromCallable(new Callable<E>() {
            @Override
            public E call() throws Exception {
                return store.update(entity);
            }
        });
    }


}
