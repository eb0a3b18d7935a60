/*
 * Holds beacon settings as one Serializable object: a service id, the double-viewing check
 * settings and the send-play setting. Gson maps them from JSON keys that differ from the field
 * names.
 */
package jp.cyrerix.android.alphalibrary.player.beacon;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jp.cyrerix.android.alphalibrary.player.beacon.entities.DoubleViewingData;

public class BeaconInfo implements Serializable {
    @SerializedName("checkDoubleViewing")
    public final DoubleViewingData doubleViewingData;

    @SerializedName("serviceId")
    public final String serviceId;

    @SerializedName("sendPlayData")
    public final SendPlayData sendPlayData;

    public BeaconInfo(final String serviceId, final DoubleViewingData doubleViewingData, final SendPlayData sendPlayData) {
        this.doubleViewingData = doubleViewingData;
        this.serviceId = serviceId;
        this.sendPlayData = sendPlayData;
    }

    public static BeaconInfo empty() {
        // Uses the fixed service id written here and the disabled defaults from each part's
        // empty().
        return new BeaconInfo("vm", DoubleViewingData.empty(), SendPlayData.empty());
    }
}
