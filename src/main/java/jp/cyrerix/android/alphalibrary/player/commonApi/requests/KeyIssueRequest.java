/*
 * Holds the play key issue request: the story id, playChromeCastFlag as a string, a raw int login
 * flag and the user id. Unlike MovieInfo, this request sends the flag in string form.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.requests;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jp.cyrerix.android.alphalibrary.player.commonApi.types.PlayChromeCastFlagType;

/**
 * 再生キー種別発行APIのリクエストオブジェクト
 */
public class KeyIssueRequest implements Serializable {

    /**
     * フル体験ID
     */
    @SerializedName("fullStoryId")
    public String fullStoryId;

    /**
     * 再生制御フラグ
     */
    @SerializedName("playChromeCastFlag")
    public String playChromeCastFlag;

    /**
     * ログインフラグ
     */
    @SerializedName("loginFlag")
    public int loginFlag;

    /**
     * ユーザーID
     */
    @SerializedName("userId")
    public String userId;

    public KeyIssueRequest(String fullStoryId,
                           String playChromeCastFlag,
                           int LoginFlag,
                           String userId
    )
    {
        this.fullStoryId        = fullStoryId;
        // A null flag becomes the string form of PlayChromeCastFlagType.UNKNOWN. Any other string,
        // including an empty one, is passed on unchecked.
        this.playChromeCastFlag = null == playChromeCastFlag ? PlayChromeCastFlagType.UNKNOWN.playChromeCastFlagString : playChromeCastFlag;
        // LoginFlag is taken as an int, so no LoginFlagType conversion or default applies here.
        this.loginFlag          = LoginFlag;
        this.userId             = userId;
    }
}
