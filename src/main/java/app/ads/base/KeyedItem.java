/*
 * Abstract RxJava Observable that also holds a key fixed at construction.
 */
package app.ads.base;

import io.reactivex.rxjava3.core.Observable;

public abstract class KeyedItem<K, T> extends Observable<T> {

    final K key;

    protected KeyedItem(K key) {
        this.key = key;
    }

}
