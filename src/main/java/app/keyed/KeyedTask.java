/*
 * An abstract Job that carries a fixed key of type K, set once at construction.
 */
package app.keyed;

import app.job.Job;

public abstract class KeyedTask<K, T> extends Job<T> {
    final K key;

    protected KeyedTask(K key) {
        this.key = key;
    }
}
