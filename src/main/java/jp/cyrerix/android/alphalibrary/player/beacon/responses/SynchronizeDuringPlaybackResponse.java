/*
 * Gson target for a sync reply. It maps the JSON key "suspendData" onto an array of SuspendTime
 * entries.
 */
package jp.cyrerix.android.alphalibrary.player.beacon.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jp.cyrerix.android.alphalibrary.player.commonApi.entities.SuspendTime;

public class SynchronizeDuringPlaybackResponse implements Serializable {
    @SerializedName("suspendData")
    public SuspendTime[] suspendTime;

    public SynchronizeDuringPlaybackResponse(SuspendTime[] suspendTime) {
        this.suspendTime = suspendTime;
    }
}
