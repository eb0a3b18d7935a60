/*
 * Holds the re-grant request: the re-grant key and a login flag stored as its int code.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.requests;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jp.cyrerix.android.alphalibrary.player.commonApi.types.LoginFlagType;

/**
 * 再認証APIリクエストオブジェクト
 */
public class ReGrantRequest implements Serializable {

    /**
     * 再認証キー
     */
    @SerializedName("regrantKey")
    public String reGrantKey;

    /**
     * ログインフラグ
     */
    @SerializedName("loginFlag")
    public int loginFlag;


    public ReGrantRequest(String reGrantKey, LoginFlagType loginFlag){
        this.reGrantKey = reGrantKey;
        // A null loginFlag maps to LoginFlagType.UNKNOWN, the same default KeyAuthRequest uses.
        this.loginFlag = null != loginFlag ? loginFlag.loginFlag : LoginFlagType.UNKNOWN.loginFlag;
    }
}
