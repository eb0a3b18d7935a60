/*
 * Holds an API return code and its notice message; empty() builds one with both strings empty, so
 * code that reads an error never meets null fields.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * エラー情報オブジェクト
 */
public class ErrorInfo implements Serializable {

    /**
     * リターンコード
     */
    @SerializedName("code")
    public String code;

    /**
     * エラーメッセージ
     */
    @SerializedName("notice")
    public String notice;


    public ErrorInfo(String code, String notice){
        this.code   = code;
        this.notice = notice;
    }

    /**
     * null回避の空データ作成
     */
    public static ErrorInfo empty(){
        return new ErrorInfo("", "");
    }
}
