package jp.co.weltalin.yconnect.sso.update;

import androidx.annotation.NonNull;

import jp.co.weltalin.yconnect.sso.YJLoginException;

/**
 * Receives the outcome of updating the stored v1 tokens to v2 tokens.
 */
public interface UpdateToV2TokenListener {
    void onFailure(@NonNull YJLoginException exception);

    /** Called when the update has finished, whether or not it succeeded. */
    void onFinishedUpdateToV2Token(Boolean success);

    void onUpdateCancelled();
}
