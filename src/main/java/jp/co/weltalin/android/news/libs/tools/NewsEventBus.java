/*
 * Keeps one process-wide list of observers and calls each of them, in registration order, with the
 * event string given to dispatchEvent.
 */
package jp.co.weltalin.android.news.libs.tools;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 通知バスクラス.
 */
public class NewsEventBus {

    /**
     * Copy-on-write iteration runs over a snapshot, so observers that register or unregister
     * during a dispatch do not disturb the loop in progress.
     */
    private static final CopyOnWriteArrayList<NewsEventObservable> observers = new CopyOnWriteArrayList<>();

    /**
     * イベントディスパッチ.
     */
    @MainThread
    public static void dispatchEvent(String event) {
        for (NewsEventObservable observer: observers) {
            observer.onEvent(event);
        }
    }

    /**
     * @param observer オブザーバー
     */
    public static void registerObserver(@NonNull NewsEventObservable observer) {
        // Registering the same observer twice makes it receive each event twice; a single remove
        // takes out only one occurrence.
        observers.add(observer);
    }

    /**
     * @param observer オブザーバー
     */
    public static void unregisterObserver(NewsEventObservable observer) {
        observers.remove(observer);
    }

    /**
     * オブザーバークラス.
     */
    public interface NewsEventObservable {
        void onEvent(String event);
    }

    /**
     * イベント.
     *
     */
    public static class EVENT {

    }

}
