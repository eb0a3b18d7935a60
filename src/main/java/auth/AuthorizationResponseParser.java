package auth;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.weltalin.yconnect.core.oauth2.AuthorizationException;

/**
 * Reads the authorization response delivered to the redirect URI: the parameters come in the
 * fragment (hybrid flow) or, failing that, in the query. An error response, a response to another
 * URI, or one without code and ID token throws.
 */
public class AuthorizationResponseParser {
    private final String approvalCode;
    private final String state;
    private final String idToken;

    public AuthorizationResponseParser(@NonNull Uri uri, @NonNull String redirectUri, @NonNull String nonce)
            throws AuthorizationException {
        if (!uri.toString().startsWith(redirectUri)) {
            throw new AuthorizationException("invalid_response", "Response is not for the redirect uri.");
        }
        Uri params = uri;
        if (!TextUtils.isEmpty(uri.getEncodedFragment())) {
            params = Uri.parse("x:?" + uri.getEncodedFragment());
        }
        String error = params.getQueryParameter("error");
        if (error != null) {
            throw new AuthorizationException(error, params.getQueryParameter("error_description"));
        }
        approvalCode = params.getQueryParameter("code");
        idToken = params.getQueryParameter("id_token");
        state = params.getQueryParameter("state");
        if (TextUtils.isEmpty(approvalCode) || TextUtils.isEmpty(idToken)) {
            throw new AuthorizationException("invalid_response", "Response has no code or id_token.");
        }
    }

    @NonNull
    public String getApprovalCode() {
        return approvalCode;
    }

    @Nullable
    public String getState() {
        return state;
    }

    @NonNull
    public String getIdToken() {
        return idToken;
    }
}
