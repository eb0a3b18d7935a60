package jp.co.weltalin.android.voice.ui;

import androidx.annotation.NonNull;

/**
 * Immutable holder for the client ID and key. DefaultRecognizerFactory passes both to the SDK's
 * ClientCredentials.
 */
public class RecognizerKeys {

    @NonNull
    private final String clientId;
    @NonNull
    private final String clientKey;

    public RecognizerKeys(@NonNull String clientId, @NonNull String clientKey) {
        this.clientId = clientId;
        this.clientKey = clientKey;
    }

    @NonNull
    public String getClientId() {
        return clientId;
    }

    @NonNull
    public String getClientKey() {
        return clientKey;
    }
}
