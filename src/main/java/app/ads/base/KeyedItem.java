package app.ads.base;

import result.ResultBase;

public abstract class KeyedItem<K, T> extends ResultBase<T> {

    final K key;

    /**
     * key is fixed at construction and visible only within this package; null is not rejected.
     */
    protected KeyedItem(K key) {
        this.key = key;
    }

}
