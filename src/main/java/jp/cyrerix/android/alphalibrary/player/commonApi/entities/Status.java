/*
 * Result status of an API response, which Gson reads from the string OK or NG.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.entities;

import com.google.gson.annotations.SerializedName;

/** APIレスポンスの処理結果。失敗時は errorInfo に詳細が入る。 */
public enum Status {
    @SerializedName("OK")
    OK,
    @SerializedName("NG")
    NG
}
