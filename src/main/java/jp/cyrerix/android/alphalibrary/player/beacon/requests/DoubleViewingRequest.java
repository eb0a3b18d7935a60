/*
 * Request body for a double-viewing check. It carries the story, play key, user and service ids
 * plus the play time, each serialized by Gson under a key matching its field name.
 */
package jp.cyrerix.android.alphalibrary.player.beacon.requests;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DoubleViewingRequest implements Serializable {
    @SerializedName("fullStoryId")
    public final String fullStoryId;

    @SerializedName("playKey")
    public final String playKey;

    @SerializedName("userId")
    public final String userId;

    @SerializedName("serviceId")
    public final String serviceId;

    /**
     * Unlike the other fields it is not final, so one request object can have its time updated
     * between sends.
     */
    @SerializedName("playTime")
    public int playTime;

    public DoubleViewingRequest(final String fullStoryId, final String playKey, final String userId,
                                final String serviceId, final int playTime) {
        this.fullStoryId = fullStoryId;
        this.playKey = playKey;
        this.userId = userId;
        this.serviceId = serviceId;
        this.playTime = playTime;
    }
}
