/*
 * Holds the archive block of a push payload, that is its date, type and weather flag. It is filled
 * by Gson and is Serializable so it can travel inside GCMReceiveData.
 */
package jp.co.weltalin.android.news.libs.gcm.data;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GCMArchiveData implements Serializable {

    /**
     * Stored instances can be read back only while this value stays the same.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName(value = "date") private String _mDate;
    @SerializedName(value = "type") private String _mType;
    @SerializedName(value = "enabledWeather") private boolean _mEnabledWeather;

    @Nullable
    public String getDate() {
        return _mDate;
    }

    @Nullable
    public String getType() {
        return _mType;
    }

    public boolean isEnabledWeather() {
        return _mEnabledWeather;
    }
}
