/*
 * Groups the seek-preview image URLs for four device classes (sp, pc, tv, tablet), each under its
 * own JSON key. MovieInfo holds one of these, and empty() supplies its non-null default.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * シーク用イメージURLデータ・オブジェクト
 */
public class SeekImageUrl implements Serializable {

    /**
     * シーク用イメージURL For SP
     */
    @SerializedName("sp")
    public String sp;

    /**
     * シーク用イメージURL For PC
     */
    @SerializedName("pc")
    public String pc;

    /**
     * シーク用イメージURL For TV
     */
    @SerializedName("tv")
    public String tv;

    /**
     * シーク用イメージURL For TABLET
     */
    @SerializedName("tablet")
    public String tablet;

    /**
     * Arguments are stored in sp, pc, tv, tablet order. Swapping two strings still compiles but
     * maps a URL to the wrong device key.
     */
    public SeekImageUrl(String sp,
                        String pc,
                        String tv,
                        String tablet
    ){
        this.sp     = sp;
        this.pc     = pc;
        this.tv     = tv;
        this.tablet = tablet;
    }

    /**
     * null回避の空データ作成
     */
    public static SeekImageUrl empty(){
        return new SeekImageUrl(
                "",
                "",
                "",
                ""
        );
    }
}
