/*
 * A single-method callback that receives the Token produced by a finished load.
 */
package app.login;

import token.Token;

public interface TokenCallback {
    void onTokenLoaded(Token data);
}
