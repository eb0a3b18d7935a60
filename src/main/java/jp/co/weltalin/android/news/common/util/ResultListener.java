package jp.co.weltalin.android.news.common.util;

/** Receives the result of a background job. */
public interface ResultListener<T> {
    void onResult(T result);
}
