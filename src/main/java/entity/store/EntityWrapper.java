package entity.store;

import query.Result;
import query.ResultDelegate;

import querying.QueryElement;
import querying.QueryWrapper;

/**
 * Wraps a {@link Result} and forwards {@link QueryWrapper#getMetadata()} to it.
 *
 * @param <E> entity type
 */
public class EntityWrapper<E> extends ResultDelegate<E> implements QueryWrapper {

    EntityWrapper(Result<E> entity) {
        super(entity);
    }

    @Override
    public QueryElement getMetadata() {
        // Assumes the wrapped result also implements QueryWrapper; any other result makes this
        // cast throw ClassCastException.
        return ((QueryWrapper) delegate).getMetadata();
    }
}
