package reactive;

import io.reactivex.Observable;

public interface PublisherSource<T> {
    /**
     * Factory for an Observable; nothing here requires each call to return a fresh instance.
     */
    Observable<T> createSource();
}
