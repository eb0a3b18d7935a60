package jp.cyrerix.android.alphalibrary.player.commonApi.entities;

import g6.c_2;

import java.io.Serializable;

/**
 * エラー情報オブジェクト
 */
public class ErrorInfo implements Serializable {

    /**
     * リターンコード
     */
    @c_2("code")
    public String code;

    /**
     * エラーメッセージ
     */
    @c_2("notice")
    public String notice;


    public ErrorInfo(String code, String notice){
        this.code   = code;
        this.notice = notice;
    }

    /**
     * null回避の空データ作成
     */
    public static ErrorInfo empty(){
        // Both fields are empty strings, never null, so code and notice can be compared or shown
        // directly.
        return new ErrorInfo("", "");
    }
}
