/*
 * Adapts LoaderManager callbacks to a TokenCallback. When the loader is created, the nonce, code
 * and ID token are read from the bundle and a TokenRefreshLoader is built from them. Whatever that
 * loader delivers is handed straight to the callback.
 */
package app.login;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import token.Token;

public class TokenLoaderCallbacks implements LoaderManager.LoaderCallbacks<Token> {
    private Context context;
    private TokenCallback callback;



    public TokenLoaderCallbacks(Context context, TokenCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public Loader<Token> onCreateLoader(int id, Bundle args) {
        // args must be non-null and hold all three keys; the loader's constructor declares each
        // string @NonNull, so a missing key breaks that contract.
        String nonce = args.getString("nonce");
        String code = args.getString("code");
        String idToken = args.getString("id_token");
        return new TokenRefreshLoader(context, nonce, idToken, code);
    }

    @Override
    public void onLoadFinished(Loader<Token> loader, Token result) {
        // result can be null, because TokenRefreshLoader returns null when verification or the
        // token request fails.
        callback.onTokenLoaded(result);
    }

    @Override
    public void onLoaderReset(Loader<Token> loader) {

    }
}
