package jp.co.weltalin.android.voice.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import jp.co.weltalin.android.yjvoice2.recognizer.a_2;
import jp.co.weltalin.android.yjvoice2.recognizer.i_2;

/**
 * {@link RecognizerFactory} の実装。
 */
public class DefaultRecognizerFactory implements RecognizerFactory {

    /**
     * config is not used here. VoiceRecognizerController applies it to the recognizer on every
     * start().
     */
    @Override
    public i_2 create(
            @NonNull Context context,
            @NonNull RecognizerKeys keys,
            @NonNull RecognizerConfig config
    ) {
        return i_2.d(context, toSdkCredentials(keys));
    }

    /**
     * {@link RecognizerKeys} を SDK 側の {@code a_2} に変換します。
     */
    /* package */ static a_2 toSdkCredentials(RecognizerKeys keys) {
        // Passes clientId first and clientKey second.
        return new a_2(keys.getClientId(), keys.getClientKey());
    }
}
