/*
 * Each constant keeps the grant_type text it stands for. CLIENT_CREDENTIALS and PASSWORD carry the
 * matching OAuth grant names.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.types;

/** アクセストークン取得の grant_type。 */
public enum GrantType {
    CLIENT_CREDENTIALS("client_credentials"),
    PASSWORD("password"),
    UNKNOWN("");

    public final String grantType;

    GrantType(String grantType) {
        this.grantType = grantType;
    }
}
