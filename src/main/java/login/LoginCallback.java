/*
 * Receives the single outcome of a login attempt: an AuthorizationResult on success, or an error
 * message that may be null.
 */
package login;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.EventListener;

import jp.co.weltalin.yconnect.sso.api.authorization.AuthorizationResult;

public interface LoginCallback extends EventListener {
    void onAuthorized(@NonNull AuthorizationResult result);
    void onError(@Nullable final String errorMessage);
}
