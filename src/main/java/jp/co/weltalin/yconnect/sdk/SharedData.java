/*
 * Carries login values across a binder call as a Parcelable whose fields are all held as non-null
 * strings. Each constructor and setter passes its input through orEmpty, so a null from a caller
 * or from a parcel becomes an empty string. writeToParcel writes the eight fields in a fixed
 * order. The parcel constructor reads the first five through the five-argument constructor and
 * then the last three, so the writer and the reader must change together. Nonce, login data and
 * FIDO log are fixed at construction; the other fields can be replaced later.
 */
package jp.co.weltalin.yconnect.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The login data that apps of the same signer share through {@link ISharedDataService}: the shared
 * id (yid), its ID token and nonce, the login data (JSON) and the FIDO log (JSON); an app-to-app
 * fetch also carries the refresh token, the client id and the device id. Empty strings stand for
 * "not set"; a receiver skips empty fields.
 */
public class SharedData implements Parcelable {

    /**
     * Used by the Parcelable machinery to rebuild an instance on the receiving side; it delegates
     * to the parcel constructor.
     */
    public static final Creator<SharedData> CREATOR = new Creator<SharedData>() {
        @Override
        public SharedData createFromParcel(Parcel in) {
            return new SharedData(in);
        }

        @Override
        public SharedData[] newArray(int size) {
            return new SharedData[size];
        }
    };

    @NonNull
    private String sharedId;
    @NonNull
    private String sharedIdToken;
    @NonNull
    private final String sharedNonce;
    @NonNull
    private final String loginData;
    @NonNull
    private final String fidoLogJson;
    /**
     * These three start as empty strings and change only through their setters or the parcel
     * constructor, never through the public constructors.
     */
    @NonNull
    private String refreshToken = "";
    @NonNull
    private String clientId = "";
    @NonNull
    private String deviceId = "";

    public SharedData(@Nullable String sharedId, @Nullable String sharedIdToken,
                      @Nullable String sharedNonce, @Nullable String loginData) {
        // The FIDO log defaults to empty, and refresh token, client id and device id stay empty as
        // well.
        this(sharedId, sharedIdToken, sharedNonce, loginData, "");
    }

    public SharedData(@Nullable String sharedId, @Nullable String sharedIdToken,
                      @Nullable String sharedNonce, @Nullable String loginData,
                      @Nullable String fidoLogJson) {
        this.sharedId = orEmpty(sharedId);
        this.sharedIdToken = orEmpty(sharedIdToken);
        this.sharedNonce = orEmpty(sharedNonce);
        this.loginData = orEmpty(loginData);
        this.fidoLogJson = orEmpty(fidoLogJson);
    }

    protected SharedData(Parcel in) {
        // Java evaluates these arguments left to right, so the five reads take sharedId,
        // sharedIdToken, sharedNonce, loginData and fidoLogJson in the order writeToParcel wrote
        // them.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        // Read after the chained constructor returns, matching the sixth to eighth writes of
        // writeToParcel.
        this.refreshToken = orEmpty(in.readString());
        this.clientId = orEmpty(in.readString());
        this.deviceId = orEmpty(in.readString());
    }

    /**
     * Keeps every field non-null: null becomes "", and any other value, including "", is kept
     * unchanged.
     */
    private static String orEmpty(@Nullable String value) {
        return value == null ? "" : value;
    }

    @NonNull
    public String getSharedId() {
        return sharedId;
    }

    @NonNull
    public String getSharedIdToken() {
        return sharedIdToken;
    }

    @NonNull
    public String getSharedNonce() {
        return sharedNonce;
    }

    @NonNull
    public String getLoginData() {
        return loginData;
    }

    @NonNull
    public String getFidoLogJson() {
        return fidoLogJson;
    }

    @NonNull
    public String getRefreshToken() {
        return refreshToken;
    }

    @NonNull
    public String getClientId() {
        return clientId;
    }

    @NonNull
    public String getDeviceId() {
        return deviceId;
    }

    public void setSharedId(@Nullable String sharedId) {
        this.sharedId = orEmpty(sharedId);
    }

    public void setSharedIdToken(@Nullable String sharedIdToken) {
        this.sharedIdToken = orEmpty(sharedIdToken);
    }

    public void setRefreshToken(@Nullable String refreshToken) {
        this.refreshToken = orEmpty(refreshToken);
    }

    public void setClientId(@Nullable String clientId) {
        this.clientId = orEmpty(clientId);
    }

    public void setDeviceId(@Nullable String deviceId) {
        this.deviceId = orEmpty(deviceId);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are flagged.
        return 0;
    }

    /** Same field order as {@link #SharedData(Parcel)} reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sharedId);
        dest.writeString(sharedIdToken);
        dest.writeString(sharedNonce);
        dest.writeString(loginData);
        dest.writeString(fidoLogJson);
        dest.writeString(refreshToken);
        dest.writeString(clientId);
        dest.writeString(deviceId);
    }
}
