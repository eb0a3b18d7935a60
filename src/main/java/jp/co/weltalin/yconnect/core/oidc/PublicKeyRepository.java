/*
 * Downloads a JSON object mapping key IDs to PEM-encoded RSA public keys and turns a requested
 * entry into a PublicKey. fetch must run first: it stores the raw body and the response Date in
 * seconds. getPublicKey parses that stored JSON again on every call. A non-200 status from fetch
 * raises ApiClientException and leaves the earlier state as it was.
 */
package jp.co.weltalin.yconnect.core.oidc;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.EncodedKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import jp.co.weltalin.yconnect.core.api.ApiClientException;
import jp.co.weltalin.yconnect.core.http.HttpClient;
import jp.co.weltalin.yconnect.core.http.LoginServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *<p>トークンの署名検証に使う公開鍵を提供するクラス</p>
 */

public class PublicKeyRepository {
    /**
     * Seconds from the response Date header; 0 before fetch, or when the header is absent.
     */
    private long expiresAt = 0;
    private String publicKeysJson;

    public PublicKeyRepository() {
    }

    /**
     * 公開鍵の取得
     *
     */
    @WorkerThread
    public void fetch() throws ApiClientException, IOException {
        HttpClient client = new HttpClient();
        client.get(LoginServerConfig.url("v2/public-keys"), null, null);
        if(client.getStatusCode() != HttpURLConnection.HTTP_OK) {
            throw new ApiClientException("Failed Request.", "Failed to request Public Key.");
        }
        publicKeysJson = client.getBody();
        expiresAt = client.getDate();
    }

    /**
     * kidからPublicKeyを取得する
     *
     * @param kid 取得対象のPublicKeyのID
     */
    public PublicKey getPublicKey(@NonNull String kid) throws PublicKeysException {
        try {
            JSONObject keys = new JSONObject(publicKeysJson);
            if(!keys.has(kid)) {
                // An unknown kid yields null rather than an exception.
                return null;
            }
            // 対象のPEMからヘッダーとフッターを取り除く
            String base64encodedPublicKey = keys.optString(kid)
                    .replace("-----BEGIN PUBLIC KEY-----\n", "")
                    .replace("\n-----END PUBLIC KEY-----", "");
            KeyFactory factory = KeyFactory.getInstance("RSA");
            // What remains after the PEM armor is stripped is decoded as Base64 and read as an
            // X.509 SubjectPublicKeyInfo; malformed Base64 raises IllegalArgumentException, which
            // the catch below does not convert.
            byte[] decoded = Base64.decode(base64encodedPublicKey, Base64.DEFAULT);
            EncodedKeySpec keySpec = new X509EncodedKeySpec(decoded);
            return factory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException | JSONException | InvalidKeySpecException e) {
            // Algorithm, JSON and key-spec failures are reported as PublicKeysException carrying
            // the cause's message.
            throw new PublicKeysException("Invalid PublicKey", e.getMessage());
        }
    }

    /**
     * 公開鍵取得時のレスポンスのDate(秒)
     */
    public long getExpiresAt() {
        return expiresAt;
    }
}
