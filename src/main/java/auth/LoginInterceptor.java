/*
 * OkHttp interceptor that adds a bearer Authorization header to each outgoing request, using the
 * access token YJLoginManager returns for a stored user id. The id comes from the constructor or,
 * failing that, is read from the login manager on the first request and reused afterwards, while
 * the token is looked up again on every request; header() replaces any Authorization value already
 * present.
 */
package auth;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.IOException;

import jp.co.weltalin.yconnect.YJLoginManager;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * YJLoginを用いるためのInterceptor
 */
public class LoginInterceptor implements Interceptor {
    private Context context;
    private String cachedToken = null;

    public LoginInterceptor(@NonNull Context context) {
        this.context = context;
    }

    public LoginInterceptor(@NonNull Context context, @NonNull String token) {
        this.context = context;
        this.cachedToken = token;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        YJLoginManager loginManager = YJLoginManager.getInstance();
        if (this.cachedToken == null) {
            this.cachedToken = loginManager.getCurrentYid(this.context);
        }
        final String token = loginManager.getAccessTokenForYid(this.context, this.cachedToken);

        Request request = original.newBuilder()
                .header("Authorization", "Bearer " + token)
                .build();

        return chain.proceed(request);
    }
}
