/*
 * Uses the same four-device URL layout as SeekImageUrl, under JSON keys sp, pc, tv and tablet, but
 * for the title image. MovieInfo.empty() relies on empty() here for a non-null default.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * TitleImageUrlデータ・オブジェクト
 */
public class TitleImageUrl implements Serializable {

    /**
     * For SP
     */
    @SerializedName("sp")
    public String sp;

    /**
     * For PC
     */
    @SerializedName("pc")
    public String pc;

    /**
     * For TV
     */
    @SerializedName("tv")
    public String tv;

    /**
     * For TABLET
     */
    @SerializedName("tablet")
    public String tablet;

    /**
     * Takes positional string arguments in sp, pc, tv, tablet order; nothing checks that they are
     * URLs.
     */
    public TitleImageUrl(String sp,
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
    public static TitleImageUrl empty(){
        return new TitleImageUrl(
                "",
                "",
                "",
                ""
        );
    }
}
