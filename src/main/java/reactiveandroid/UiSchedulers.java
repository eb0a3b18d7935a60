package reactiveandroid;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;

/**
 * The schedulers the player's views use: their timers and updates run on the main thread.
 */
public final class UiSchedulers {

    private UiSchedulers() {
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
