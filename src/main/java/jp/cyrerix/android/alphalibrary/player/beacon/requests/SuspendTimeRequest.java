/*
 * Immutable request body naming the story, service and user for a suspend-time request. Each field
 * is serialized under a key matching its name.
 */
package jp.cyrerix.android.alphalibrary.player.beacon.requests;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuspendTimeRequest implements Serializable {
    @SerializedName("fullStoryId")
    public final String fullStoryId;

    @SerializedName("serviceId")
    public final String serviceId;

    @SerializedName("userId")
    public final String userId;

    /**
     * The argument order here is (story, service, user), not the order DoubleViewingRequest uses,
     * so callers must match it.
     */
    public SuspendTimeRequest(final String fullStoryId, final String serviceId, final String userId) {
        this.fullStoryId = fullStoryId;
        this.serviceId = serviceId;
        this.userId = userId;
    }
}
