/*
 * Category kinds, with a single constant Other whose id is "other".
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.types;

/** カテゴリID種別。id はAPIのカテゴリID文字列。 */
public enum CategoryIdType {
    Other("other");

    public final String id;

    CategoryIdType(String id) {
        this.id = id;
    }
}
