/*
 * Checks whether the stored ID token or access token has expired by comparing its expiration value
 * with a given time or the current time. isIdTokenExpired and isAccessTokenExpired read their
 * tokens from SessionStore. isAccessTokenExpiringSoon takes a token and treats anything expiring
 * within the leeway as expired. An expiration equal to the compared time counts as not expired.
 */
package jp.co.weltalin.yconnect.sso;

import android.content.Context;

import androidx.annotation.NonNull;

import idtoken.IdToken;
import store.SessionStore;
import token.Token;
import util.Clock;
import jp.co.weltalin.yconnect.core.util.YLog;

public class TokenExpiryChecker {

    private static final String TAG = "b0";
    /**
     * Added to Clock.now(), so the expirations and Clock.now() must share one unit for this to
     * mean an hour.
     */
    private static final Long EXPIRATION_LEEWAY = 3600L; // 1 hour

    /** idTokenの有効期限を検証します
     * @return true: 期限切れである。
     *         false: 期限切れでない。
     * @param context コンテキスト
     * @param responseTime responseからGetされる時間
     */
    public static boolean isIdTokenExpired(@NonNull Context context, long responseTime) {
        // When no ID token is stored, it is reported as expired.
        Long idTokenExpiredTime = getIdTokenExpiration(context);
        if (idTokenExpiredTime == null) {
            return true;
        }

        long expire = idTokenExpiredTime - responseTime;
        YLog.d(TAG, "idToken_expiredTime : " + idTokenExpiredTime);
        YLog.d(TAG, "responseTime : " + responseTime);
        // Example: expiration 1000 with responseTime 1000 gives 0, so not expired; responseTime
        // 1001 gives -1, so expired.
        if (expire >= 0) {
            YLog.i(TAG, "IdToken is not expired.");
            return false;
        } else {
            YLog.i(TAG, "IdToken is expired.");
            return true;
        }
    }

    /** idToken期限を返します
     * @param context コンテキスト
     * @return idToken期限
     */
    public static Long getIdTokenExpiration(@NonNull Context context) {
        IdToken idToken = SessionStore.getInstance().getIdToken(context);

        if (idToken == null) {
            return null;
        } else {
            return idToken.getExpiration();
        }
    }

    /** AccessTokenの期限が切れているかどうかを判断します
     * @return true: 期限切れである。
     *         false: 期限切れでない。
     * @param context コンテキスト
     */
    public static boolean isAccessTokenExpired(@NonNull Context context) {
        Token token = SessionStore.getInstance().getAccessToken(context);

        // Unlike the ID-token check, a missing access token is reported as not expired.
        if (token == null) {
            return false;
        }

        long accessTokenExp = token.getExpiration();
        long currentTime = Clock.now();
        YLog.d(TAG, "accessTokenExp : " + accessTokenExp);
        YLog.d(TAG, "currentTime : " + currentTime);

        // Example: expiration 500 at time 500 gives 0, so false; at time 501 it gives -1, so true.
        long expire = accessTokenExp - currentTime;
        if (expire >= 0) {
            YLog.i(TAG, "AccessToken is not expired.");
            return false;
        } else {
            YLog.i(TAG, "AccessToken is expired.");
            return true;
        }
    }

    /** AccessTokenの期限が猶予時間内に切れるかどうかを判断します
     * @return true: 期限切れ間近である。
     *         false: 期限切れまで余裕がある。
     * @param token トークン
     */
    public static boolean isAccessTokenExpiringSoon(Token token) {
        // token is dereferenced without a null check, so it must not be null.
        long currentTime = Clock.now();
        long accessTokenExp = token.getExpiration();
        YLog.d(TAG, "accessTokenExp : " + accessTokenExp);
        YLog.d(TAG, "currentTime + EXPIRATION_LEEWAY: " + currentTime + "3600");

        // Example: now 1000 and expiration 4600 gives 4600 - 4600 = 0, so not expiring; expiration
        // 4599 gives -1, so true.
        long expire = accessTokenExp - (currentTime + EXPIRATION_LEEWAY);
        if (expire >= 0) {
            YLog.i(TAG, "AccessToken is not expired.");
            return false;
        } else {
            YLog.i(TAG, "AccessToken is expired.");
            return true;
        }
    }

}
