/*
 * Carries a category id and background colour code. The id is taken from a CategoryIdType rather
 * than a raw string, and empty() gives a non-null default.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jp.cyrerix.android.alphalibrary.player.commonApi.types.CategoryIdType;

/**
 * カテゴリデータ・オブジェクト
 */
public class Category implements Serializable {
    /**
     * カテゴリID
     */
    @SerializedName("id")
    public String id;

    /**
     * 背景色
     */
    @SerializedName("colorCode")
    public String colorCode;

    public Category(CategoryIdType categoryIdType, String colorCode){
        this.id = categoryIdType.id;
        this.colorCode = colorCode;
    }

    /**
     * null回避の空データ作成
     */
    public static Category empty(){
        // Uses the Other category and an empty colour, so callers get no null fields.
        return new Category(CategoryIdType.Other ,"");
    }
}
