package app.login;

import app.token.TokenData;

/**
 * Receives the loaded tokens, or null when loading failed.
 */
public interface TokenCallback {
    void onTokenLoaded(TokenData data);
}
