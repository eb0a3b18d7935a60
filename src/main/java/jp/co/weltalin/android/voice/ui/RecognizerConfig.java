/*
 * Holds the recognition settings that VoiceRecognizerController copies onto the SDK recognizer's
 * own config before each start. VoiceConfig owns one instance, forwards some of its getters and
 * setters to it, and parcels it as a nested Parcelable. Its accessors are package-private. Writing
 * to and reading from a Parcel follow one fixed field order, which both sides must keep in step.
 */
package jp.co.weltalin.android.voice.ui;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import kotlin.Pair;

public class RecognizerConfig implements Parcelable {

    @NonNull
    private RecognizerParams.Filter filter = RecognizerParams.Filter.SENTENCE;
    @NonNull
    private RecognizerParams.Mode mode = RecognizerParams.Mode.PHRASE;
    @NonNull
    private RecognizerParams.Domain domain = RecognizerParams.Domain.SEARCH;
    @NonNull
    private RecognizerParams.NgMaskedMode ngMaskedMode = RecognizerParams.NgMaskedMode.NONE;
    private boolean partialResultsEnabled = false;
    private boolean punctuationEnabled = true;
    /**
     * It has no initializer, so it starts at 0 until setMaxSilenceMillis is called. The value
     * reaches the SDK config's setMaxSilenceMillis unchanged.
     */
    private int maxSilenceMillis;
    /**
     * Whether the server may keep the audio and text of a session.
     */
    private boolean logStoreEnabled = true;
    /**
     * Null by default. VoiceRecognizerController.applyConfig hands it unchanged to the SDK
     * config's setCustomWords.
     */
    @Nullable
    private List<Pair<String, String>> customWords = null;

    /**
     * Package-private. Instances start from the field defaults above, as VoiceConfig's field
     * initializer does, or are restored from a Parcel.
     */
    RecognizerConfig() {
    }

    @NonNull
    RecognizerParams.Domain getDomain() {
        return domain;
    }

    @NonNull
    RecognizerParams.Filter getFilter() {
        return filter;
    }

    @NonNull
    RecognizerParams.Mode getMode() {
        return mode;
    }

    @NonNull
    RecognizerParams.NgMaskedMode getNgMaskedMode() {
        return ngMaskedMode;
    }

    int getMaxSilenceMillis() {
        return maxSilenceMillis;
    }

    /**
     * @param maxSilenceMillis : 最後に話した時点からnミリ秒経てば、自動的に音声認識を終了する
     */
    void setMaxSilenceMillis(int maxSilenceMillis) {
        this.maxSilenceMillis = maxSilenceMillis;
    }

    @Nullable
    List<Pair<String, String>> getCustomWords() {
        return customWords;
    }

    boolean isPunctuationEnabled() {
        return punctuationEnabled;
    }

    void setPunctuationEnabled(boolean punctuationEnabled) {
        this.punctuationEnabled = punctuationEnabled;
    }

    boolean isLogStoreEnabled() {
        return logStoreEnabled;
    }

    void setLogStoreEnabled(boolean logStoreEnabled) {
        this.logStoreEnabled = logStoreEnabled;
    }

    boolean isPartialResultsEnabled() {
        return partialResultsEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel carries no field names, so this order must match the Parcel constructor exactly.
     * Each enum is stored as its ordinal, with -1 for null. Each boolean is stored as one byte, 1
     * or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.filter == null ? -1 : this.filter.ordinal());
        dest.writeInt(this.mode == null ? -1 : this.mode.ordinal());
        dest.writeInt(this.domain == null ? -1 : this.domain.ordinal());
        dest.writeInt(this.ngMaskedMode == null ? -1 : this.ngMaskedMode.ordinal());
        dest.writeByte(this.partialResultsEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.punctuationEnabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.maxSilenceMillis);
        dest.writeByte(this.logStoreEnabled ? (byte) 1 : (byte) 0);
    }

    protected RecognizerConfig(Parcel in) {
        int tmpFilter = in.readInt();
        // Decoding indexes values(), so the enum declaration order must be the same when writing
        // and reading. For example, ordinal 0 becomes the first constant, and -1 restores null.
        this.filter = tmpFilter == -1 ? null : RecognizerParams.Filter.values()[tmpFilter];
        int tmpMode = in.readInt();
        this.mode = tmpMode == -1 ? null : RecognizerParams.Mode.values()[tmpMode];
        int tmpDomain = in.readInt();
        this.domain = tmpDomain == -1 ? null : RecognizerParams.Domain.values()[tmpDomain];
        int tmpNgMaskedMode = in.readInt();
        this.ngMaskedMode = tmpNgMaskedMode == -1 ? null : RecognizerParams.NgMaskedMode.values()[tmpNgMaskedMode];
        // Any nonzero byte reads as true, not only 1.
        this.partialResultsEnabled = in.readByte() != 0;
        this.punctuationEnabled = in.readByte() != 0;
        this.maxSilenceMillis = in.readInt();
        this.logStoreEnabled = in.readByte() != 0;
    }

    /**
     * Lets Parcel.readParcelable, as called in VoiceConfig's Parcel constructor, rebuild instances
     * through the protected constructor.
     */
    public static final Parcelable.Creator<RecognizerConfig> CREATOR = new Parcelable.Creator<RecognizerConfig>() {
        @Override
        public RecognizerConfig createFromParcel(Parcel source) {
            return new RecognizerConfig(source);
        }

        @Override
        public RecognizerConfig[] newArray(int size) {
            return new RecognizerConfig[size];
        }
    };
}
