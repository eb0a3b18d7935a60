/*
 * Mutable request body that syncs play data during playback. It carries service and user ids and a
 * list of PlayData entries, all serialized under keys matching the field names.
 */
package jp.cyrerix.android.alphalibrary.player.beacon.requests;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import jp.cyrerix.android.alphalibrary.player.commonApi.entities.PlayData;

public class SynchronizeDuringPlaybackRequest implements Serializable {
    @SerializedName("serviceId")
    public String serviceId;

    @SerializedName("userId")
    public String userId;

    @SerializedName("playData")
    @Nullable
    public ArrayList<PlayData> playData;

    public SynchronizeDuringPlaybackRequest(String serviceId, String userId, ArrayList<PlayData> playData) {
        this.serviceId = serviceId;
        this.userId = userId;
        this.playData = playData;
    }
}
