package entity.store;

import query.ScalarResult;
import query.ScalarResultDelegate;

/**
 * Wraps a {@link ScalarResult}.
 *
 * @param <E> result element type
 * @see ScalarResult
 */
public class ResultWrapper<E> extends ScalarResultDelegate<E> {

    /**
     * Package-private; ReactiveStoreImpl creates these when it wraps count results.
     */
    ResultWrapper(ScalarResult<E> result) {
        super(result);
    }
}
