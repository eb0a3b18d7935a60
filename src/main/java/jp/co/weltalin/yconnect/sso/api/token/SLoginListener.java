package jp.co.weltalin.yconnect.sso.api.token;

/**
 * Result of the token request made by {@link TokenPublishLoader}.
 */
public interface SLoginListener {

    void onGetTokenLoaderFinished(Boolean success);
}
