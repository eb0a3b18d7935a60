/*
 * Creates SDK VoiceRecognizer instances for VoiceRecognizerController. It turns the RecognizerKeys
 * into SDK ClientCredentials and passes them, with the context, to VoiceRecognizer.create.
 */
package jp.co.weltalin.android.voice.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import jp.co.weltalin.android.yjvoice2.recognizer.ClientCredentials;
import jp.co.weltalin.android.yjvoice2.recognizer.VoiceRecognizer;

/**
 * {@link RecognizerFactory} の実装。
 */
public class DefaultRecognizerFactory implements RecognizerFactory {

    @Override
    public VoiceRecognizer create(
            @NonNull Context context,
            @NonNull RecognizerKeys keys,
            @NonNull RecognizerConfig config
    ) {
        return VoiceRecognizer.create(context, toSdkCredentials(keys));
    }

    /**
     * {@link RecognizerKeys} を SDK 側の {@link ClientCredentials} に変換します。
     */
    /* package */ static ClientCredentials toSdkCredentials(RecognizerKeys keys) {
        // Copies the ID and then the key into the SDK credential type. It is static, so it can be
        // called without a factory instance.
        return new ClientCredentials(keys.getClientId(), keys.getClientKey());
    }
}
