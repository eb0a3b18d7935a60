package jp.cyrerix.android.alphalibrary.player.commonApi.entities;

import g6.c_2;

import java.io.Serializable;

/**
 * TitleImageUrlデータ・オブジェクト
 */
public class TitleImageUrl implements Serializable {

    /**
     * For SP
     */
    @c_2("sp")
    public String sp;

    /**
     * For PC
     */
    @c_2("pc")
    public String pc;

    /**
     * For TV
     */
    @c_2("tv")
    public String tv;

    /**
     * For TABLET
     */
    @c_2("tablet")
    public String tablet;

    /**
     * Uses the same four device slots as SeekImageUrl. Arguments are stored as passed, including
     * null.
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
        // All four URLs are empty, so MovieInfo.empty() never has null title image fields.
        return new TitleImageUrl(
                "",
                "",
                "",
                ""
        );
    }
}
