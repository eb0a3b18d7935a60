/*
 * Builds the body of an access-token request: the grant type, the client id and secret, and
 * optionally a login id and password. The grant type is reduced to its string code, and null maps
 * to GrantType.UNKNOWN.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.requests;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jp.cyrerix.android.alphalibrary.player.commonApi.types.GrantType;

public class AccessTokenRequest implements Serializable {

    /**
     * Grant Type
     */
    @SerializedName("grant_type")
    public String grant_type;

    /**
     * Client ID
     */
    @SerializedName("client_id")
    public String client_id;

    /**
     * Client Secret
     */
    @SerializedName("client_secret")
    public String client_secret;

    /**
     * ログインID
     */
    @SerializedName("login_id")
    @Nullable
    public String login_id;

    /**
     * パスワード
     */
    @SerializedName("password")
    @Nullable
    public String password;


    public AccessTokenRequest(GrantType grantType, String clientId, String clientSecret){
        // A missing grantType becomes UNKNOWN, so reading its string does not throw.
        GrantType type  = null != grantType ?grantType : GrantType.UNKNOWN;
        this.grant_type = type.grantType;
        this.client_id  = clientId;
        this.client_secret = clientSecret;
    }

    /**
     * Delegates to the three-argument constructor first so the grant type defaulting is shared,
     * then fills the two login fields, which the shorter form leaves null.
     */
    public AccessTokenRequest(GrantType grantType, String clientId, String clientSecret, String loginId, String password){
        this(grantType, clientId, clientSecret);
        this.login_id = loginId;
        this.password = password;
    }
}
