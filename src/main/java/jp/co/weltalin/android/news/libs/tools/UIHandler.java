/*
 * Carries data or error codes from any thread to a listener on the main thread. dispatchData and
 * dispatchError put an action number (1 or 2) and its payload into a Bundle and post it to a
 * Handler bound to the main looper, whose handleMessage switches on that number and calls onData
 * or onError. dispatchError also logs a message for the code before posting.
 */
package jp.co.weltalin.android.news.libs.tools;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.Serializable;

/**
 * <h1>What</h1> Dispatches data and errors to a listener on the main thread
 *
 *
 * @param <E> data
 */
@Deprecated
public class UIHandler<E> {
    /**
     * getClass() gives the runtime class, so a subclass's name appears in the logs.
     */
    private final String TAG = getClass().getName();

    @Deprecated
    public interface UIHandlerListener<E> {
        public void onData(E data);

        public void onError(int code);
    }

    /**
     * Non-static inner class, so each instance holds a reference to the enclosing UIHandler; it
     * exists so arbitrary data can be stored in a Bundle as a Serializable.
     */
    private class ActionData implements Serializable {
        private static final long serialVersionUID = 1L;

        private final E _mData;

        public ActionData(E data) {
            super();
            _mData = data;
        }

        public E getData() {
            return _mData;
        }
    }

    private final UIHandlerListener<E> listener;

    private boolean destroyed;

    /**
     * Bound to the main looper, so listener callbacks run on the main thread whichever thread
     * dispatches.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();

            int action = bundle.getInt("action");

            switch (action) {
                case 1:
                    try {
                        @SuppressWarnings("unchecked")
                        ActionData actionData = (ActionData) (msg.getData().getSerializable("data"));

                        listener.onData(actionData.getData());
                    } catch (Exception e) {
                        NewsLog.logException(e);
                        listener.onError(-10);
                    }
                    break;

                case 2:
                    int code = msg.getData().getInt("code");
                    listener.onError(code);
                    break;

                default:
                    break;
            }
        }
    };

    public UIHandler(UIHandlerListener<E> listener) {
        this.listener = listener;
        this.destroyed = false;
    }

    public void dispatchData(E data) {
        if (destroyed) {
            return;
        }

        if (listener == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("action", 1);
        bundle.putSerializable("data", new ActionData(data));
        Message msg = handler.obtainMessage();
        msg.setData(bundle);

        handler.sendMessage(msg);
    }

    public void dispatchError(int code) {
        // Logging happens before the destroyed and listener checks, so errors are logged even when
        // nothing is dispatched; -11 writes two log lines.
        switch (code) {
            case -7:
                NewsLog.logError(TAG, "no data error.");
                break;

            case -1:
                NewsLog.logError(TAG, "file load error.");
                break;

            case -2:
                NewsLog.logError(TAG, "network error.");
                break;

            case -3:
                NewsLog.logError(TAG, "http error.");
                break;

            case -4:
                NewsLog.logError(TAG, "timeout error.");
                break;

            case -5:
                NewsLog.logError(TAG, "db error.");
                break;

            case -6:
                NewsLog.logError(TAG, "parse error.");
                break;

            case -8:
                NewsLog.logError(TAG, "location error.");
                break;

            case -11:
                NewsLog.logError(TAG, "airplane mode error.");
                NewsLog.logError(TAG, "timeout error.");
                break;

            default:
                NewsLog.logError(TAG, "unknown error.");
                break;
        }

        if (destroyed) {
            return;
        }

        if (listener == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("action", 2);
        bundle.putInt("code", code);
        Message msg = handler.obtainMessage();
        msg.setData(bundle);

        handler.sendMessage(msg);
    }
}
