/*
 * Stores the send-play switch under the JSON key "flag" as 1 or 0. The constructor converts a
 * boolean to that int, and getFlag converts it back.
 */
package jp.cyrerix.android.alphalibrary.player.beacon;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SendPlayData implements Serializable {
    @SerializedName("flag")
    public final int flag;

    public SendPlayData(final boolean flag) {
        this.flag = flag ? 1 : 0;
    }

    public static SendPlayData empty() {
        return new SendPlayData(false);
    }

    public boolean getFlag() {
        // Any value other than 1 reads as false, so a deserialized 2 counts as off.
        return flag == 1;
    }
}
