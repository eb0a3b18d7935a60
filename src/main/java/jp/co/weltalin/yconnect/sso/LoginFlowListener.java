package jp.co.weltalin.yconnect.sso;

import androidx.annotation.NonNull;

import java.util.EventListener;

/**
 * Receives the progress and the outcome of one login run by {@link SSOLoginController}. The login
 * screens ({@link BaseLoginActivity} and its subclasses) implement it.
 */
public interface LoginFlowListener extends EventListener {

    /**
     * The tokens are stored and the login is complete. Not called when the result carries a
     * service URL; {@link #onUrlLoaded(String)} is called instead.
     */
    void onLoginCompleted();

    /**
     * The login failed. Called at most once per controller.
     */
    void onFailure(@NonNull YJLoginException error);

    /**
     * The login is complete and the result names a service URL to open afterwards.
     */
    void onUrlLoaded(@NonNull String appUrl);

    /**
     * The progress indicator should be shown again (the token is being fetched).
     */
    void onProgressRequested();

    /**
     * The progress indicator should be removed (the login page is shown).
     */
    void onProgressDismissRequested();
}
