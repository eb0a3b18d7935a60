/*
 * Static factory that exposes an EntityStore as a ReactiveStore backed by ReactiveStoreImpl.
 */
package entity.store;

import persistence.EntityStore;

public final class ReactiveStores {

    private static final StoreLock lock = new StoreLock();

    public static <S> ReactiveStore<S> from(EntityStore<S> store) {
        return new ReactiveStoreImpl<>(store);
    }
}
