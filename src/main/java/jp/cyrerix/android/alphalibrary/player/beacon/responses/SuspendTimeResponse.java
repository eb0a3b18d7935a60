/*
 * Gson target for a suspend-time reply; it holds the single integer read from the JSON key
 * "suspendTime".
 */
package jp.cyrerix.android.alphalibrary.player.beacon.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuspendTimeResponse implements Serializable {
    @SerializedName("suspendTime")
    public int suspendTime;

    public SuspendTimeResponse(int suspendTime) {
        this.suspendTime = suspendTime;
    }
}
