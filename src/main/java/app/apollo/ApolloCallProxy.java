package app.apollo;

import com.apollographql.apollo.ApolloCall;

/**
 * Wrapper interface of Apollo call
 *
 * @param <T> class to deserialize the response for the Apollo Call
 */
public interface ApolloCallProxy<T> extends ApolloCall<T> {
}
