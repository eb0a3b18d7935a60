package jp.co.weltalin.android.news.app.fragment;

/** Told when the user asks an error screen (ApiErrorFragment) to try the load again. */
public interface OnRetryListener {

    void onRetry();
}
