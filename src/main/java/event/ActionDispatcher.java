/*
 * Turns integer event codes into AdPlaybackListener callbacks and delivers them on the main
 * thread. It calls the listener directly when ThreadUtils reports the caller is already on the
 * main thread and posts the call otherwise. The three public senders differ only in which extra
 * value they pass, filling the others with StringDefaults.EMPTY, false or null.
 */
package event;

import android.content.Context;
import android.text.TextUtils;

import melbevia.util.StringDefaults;
import melbevia.util.ThreadUtils;

import videoads.AdInfo;
import videoads.AdPlaybackListener;

public class ActionDispatcher {

    // イベント送信先のリスナ
    public AdPlaybackListener listener;

    // リスナセット時に登録
    public ActionDispatcher(final AdPlaybackListener adPlaybackListener) {
        this.listener = adPlaybackListener;
    }

    /**
     * Delivers an event to the listener on the main thread.
     */
    private void dispatchAction(final Context context, final int event, final String message, final boolean boolValue, final AdInfo adInfo)
    {
        // Returning here avoids posting work when there is no listener to receive it.
        if (listener == null) {
            return;
        }

        // 友好的に、リスナはメインスレッドで処理するようにする、メインスレッドで呼ばれている場合は、そのまま処理する
        if (ThreadUtils.isOnMainThread( context )) {
            // すぐに呼び出す
            invokeAction( event , message, boolValue, adInfo );
        }
        else
        {
            // メインに投げる
            ThreadUtils.postOnMain(new Runnable() {
                @Override
                public void run() {
                    invokeAction( event, message, boolValue, adInfo );
                }
            });
        }
    }

    private void invokeAction(final int event, final String message, final  boolean boolValue, final AdInfo adInfo )
    {
        // Checked again because the public listener field can change before a posted Runnable
        // runs.
        if (listener == null) {
            return;
        }

        // Unknown codes are ignored. Code 8 needs a non-null adInfo, 11 and 12 need a non-empty
        // message, and 13 passes boolValue; the rest take no arguments.
        switch (event)
        {
            case 1:    listener.onAdStart();                            break;
            case 2:     listener.onAdPause();                            break;
            case 3:    listener.onAdResume();                           break;
            case 7:  listener.onCompleted();                          break;
            case 6:    listener.onAdSkip();                             break;
            case 8:    if (adInfo!=null) {listener.onAdClick(adInfo);}    break;
            case 4:      listener.onAdMute();                             break;
            case 5:    listener.onAdUnmute();                           break;
            case 9: listener.onAdFullscreen();                       break;
            case 10: listener.onAdCloseFullscreen();           break;
            case 11:      if (!TextUtils.isEmpty(message)) {listener.onAdError(message);} break;
            case 12:    if (!TextUtils.isEmpty(message)) {listener.onAdWarning(message);} break;

            case 13 : listener.onAdVolumeChanged(boolValue); break;

        }

    }

    /**
     * Carries a message for codes 11 and 12; the flag is false and adInfo is null.
     */
    public void sendAction(final Context context, final int event, final String message )
    {
        dispatchAction(context, event, message, false, null);
    }

    /**
     * Meant for code 8, the only code that reads adInfo.
     */
    public void sendActionWithCallback(final Context context, final int event, final AdInfo adInfo)
    {
        dispatchAction(context, event, StringDefaults.EMPTY, false, adInfo);
    }

    /**
     * Meant for code 13, the only code that reads boolValue.
     */
    public void sendActionWithFlag( final Context context, final int event, final boolean boolValue )
    {
        dispatchAction(context, event, StringDefaults.EMPTY,boolValue,null);
    }

    public AdPlaybackListener getListener() {
        return listener;
    }
}
