package reactive;

import flow.Observable2;

public interface PublisherSource<T> {
    /**
     * Factory for an Observable2; nothing here requires each call to return a fresh instance.
     */
    Observable2<T> createSource();
}
