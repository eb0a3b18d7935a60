package jp.co.weltalin.android.news.core.ad.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import lottie.ResultCallback;

/**
 * Keeps whether the top screen's pages carry ads. load(enabled) takes the new state on the next turn
 * of the main loop and tells the callback whether it changed, so the pages are built again only then;
 * load() repeats the current state.
 */
public class AdDataLoader {
    private final ResultCallback<Boolean> callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean enabled = true;
    private boolean loading = false;

    public AdDataLoader(Context context, ResultCallback<Boolean> callback) {
        this.callback = callback;
    }

    public void load() {
        load(enabled);
    }

    public void load(final boolean enabled) {
        loading = true;
        handler.post(() -> {
            boolean changed = AdDataLoader.this.enabled != enabled;
            AdDataLoader.this.enabled = enabled;
            loading = false;
            callback.onResult(changed);
        });
    }

    public boolean isLoading() {
        return loading;
    }
}
