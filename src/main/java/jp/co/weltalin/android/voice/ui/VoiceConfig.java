/*
 * Holds the appearance, timing, sound, window and recognition options for the voice input UI, and
 * carries them between components as a Parcelable. The public constructor resolves default colors,
 * string IDs and raw resource IDs from a Context through two small resolver classes; every other
 * field keeps its initializer. Setters return the same instance so calls can be chained.
 * Recognition settings live in a nested RecognizerConfig that several getters and setters forward
 * to. writeToParcel and the Parcel constructor must list the same fields in the same order,
 * including the nested window params and RecognizerConfig.
 */
package jp.co.weltalin.android.voice.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.annotation.StringRes;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;

public class VoiceConfig implements Parcelable {

    /**
     * Timing defaults in milliseconds, for example 2000 for the start delay. Callers read them
     * through the matching getters, and they travel through the Parcel as longs.
     */
    private long startDelayMillis = 2000L;
    private long endDelayMillis = 4000L;
    private long pollIntervalMillis = 200L;
    private long vibrationMillis = 300L;
    private long feedbackMillis = 400L;
    /**
     * ARGB color ints. The resolver constructor fills each of them from a color resource through
     * ColorResolver.
     */
    @ColorInt
    private int backgroundColor;
    @ColorInt
    private int textColor;
    @ColorInt
    private int iconColor;
    @ColorInt
    private int buttonColor;
    @ColorInt
    private int borderColor;
    @ColorInt
    private int dividerColor;
    @ColorInt
    private int rippleColor;
    @ColorInt
    private int pressedColor;
    @ColorInt
    private int labelColor;
    @ColorInt
    private int accentColor;
    @ColorInt
    private int highlightColor;
    @ColorInt
    private int shadowColor;
    @ColorInt
    private int strokeColor;
    @ColorInt
    private int tintColor;
    @ColorInt
    private int overlayColor;
    @ColorInt
    private int scrimColor;
    /**
     * Each text slot pairs a string resource ID with an optional literal string. applyHint and
     * resolveCancelText prefer the literal when it is non-null and otherwise use the resource.
     */
    @StringRes
    private int titleResId;
    @Nullable
    private String titleText;
    @StringRes
    private int subtitleResId;
    @Nullable
    private String subtitleText;
    @StringRes
    private int promptResId;
    @Nullable
    private String promptText;
    @StringRes
    private int errorResId;
    @Nullable
    private String errorText;
    @StringRes
    private int cancelResId;
    @Nullable
    private String cancelText;
    private float dimAmount = 30f;
    /**
     * Anchors to the top and the start edge. The start edge follows the layout direction: left in
     * left-to-right layouts, right in right-to-left ones.
     */
    private int gravity = Gravity.RELATIVE_LAYOUT_DIRECTION | Gravity.START | Gravity.TOP;
    /**
     * Built per instance by WindowParamsFactory. The Parcel constructor replaces it with the
     * parcelled copy.
     */
    @NonNull
    private WindowManager.LayoutParams windowParams = WindowParamsFactory.createDefaultParams();
    private boolean keepScreenOn = false;
    private boolean vibrateEnabled = false;
    private boolean showCloseButton = true;
    private boolean autoStart = true;
    private boolean playSound = true;
    private boolean muted = false;
    private boolean animateEnabled = true;
    /**
     * Integer defaults are 3 retries, layout mode 1 and volume level 5. getVolumeLevel declares a
     * range of 0 to 10.
     */
    private int maxRetries = 3;
    private int layoutMode = 1;
    /**
     * Raw resource IDs found by name. A value of 0 means no raw resource with that name exists in
     * the app package.
     */
    private int startJingleId;
    private int successJingleId;
    private int errorJingleId;
    private int cancelJingleId;
    private int volumeLevel = 5;
    /**
     * Recognition settings owned by this config. getNgMaskedMode, isPunctuationEnabled and
     * setMaxSilenceMillis forward to it, and getRecognizerConfig hands out the instance itself.
     */
    @NonNull
    private RecognizerConfig recognizerConfig = new RecognizerConfig();

    /**
     * The Context is used only during construction, for color lookups and raw resource IDs. The
     * two resolvers built from it are not kept in any field.
     */
    public VoiceConfig(@NonNull Context context) {
        this(new ColorResolver(context), new ResourceResolver(context));
    }

    /**
     * Literal text wins over the resource: when text is non-null, it sets that hint and returns.
     * Otherwise a nonzero resId sets the hint from resources, and a resId of 0 leaves the current
     * hint untouched.
     */
    private void applyHint(@NonNull TextView textView, int resId, @Nullable String text) {
        if (text != null) {
            textView.setHint(text);
            return;
        }

        if (resId != 0) {
            textView.setHint(resId);
        }
    }

    /**
     * Returns the literal cancel text when it is set; otherwise it loads cancelResId through the
     * given Context. So when cancelText is null, cancelResId must name an existing string, or
     * getString throws Resources.NotFoundException.
     */
    String resolveCancelText(Context context) {
        return cancelText == null ? context.getString(cancelResId) : cancelText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor mirrors this sequence one for one. A new field must be added at the
     * same position in both places, or every later field reads a shifted value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.startDelayMillis);
        dest.writeLong(this.endDelayMillis);
        dest.writeLong(this.pollIntervalMillis);
        dest.writeLong(this.vibrationMillis);
        dest.writeLong(this.feedbackMillis);
        dest.writeInt(this.backgroundColor);
        dest.writeInt(this.textColor);
        dest.writeInt(this.iconColor);
        dest.writeInt(this.buttonColor);
        dest.writeInt(this.borderColor);
        dest.writeInt(this.dividerColor);
        dest.writeInt(this.rippleColor);
        dest.writeInt(this.pressedColor);
        dest.writeInt(this.labelColor);
        dest.writeInt(this.accentColor);
        dest.writeInt(this.highlightColor);
        dest.writeInt(this.shadowColor);
        dest.writeInt(this.strokeColor);
        dest.writeInt(this.tintColor);
        dest.writeInt(this.overlayColor);
        dest.writeInt(this.scrimColor);
        dest.writeInt(this.titleResId);
        // writeString accepts null. An unset literal therefore comes back as null, and the
        // resource ID is used again after the restore.
        dest.writeString(this.titleText);
        dest.writeInt(this.subtitleResId);
        dest.writeString(this.subtitleText);
        dest.writeInt(this.promptResId);
        dest.writeString(this.promptText);
        dest.writeInt(this.errorResId);
        dest.writeString(this.errorText);
        dest.writeInt(this.cancelResId);
        dest.writeString(this.cancelText);
        dest.writeFloat(this.dimAmount);
        dest.writeInt(this.gravity);
        // writeParcelable records the class name, so readParcelable can find the CREATOR for the
        // window params and for the nested RecognizerConfig.
        dest.writeParcelable(this.windowParams, flags);
        // Booleans are written as single bytes: 1 for true, 0 for false.
        dest.writeByte(this.keepScreenOn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.vibrateEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showCloseButton ? (byte) 1 : (byte) 0);
        dest.writeByte(this.autoStart ? (byte) 1 : (byte) 0);
        dest.writeByte(this.playSound ? (byte) 1 : (byte) 0);
        dest.writeByte(this.muted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animateEnabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.maxRetries);
        dest.writeInt(this.layoutMode);
        dest.writeInt(this.volumeLevel);
        dest.writeInt(this.startJingleId);
        dest.writeInt(this.successJingleId);
        dest.writeInt(this.errorJingleId);
        dest.writeInt(this.cancelJingleId);
        dest.writeParcelable(this.recognizerConfig, flags);
    }

    /**
     * Field initializers have already run when this body starts, so only colors, string IDs and
     * jingle IDs are set here. Tests can pass substitute resolvers instead of a real Context.
     */
    @VisibleForTesting
    VoiceConfig(@NonNull ColorResolver colorResolver, @NonNull ResourceResolver resourceResolver) {
        // Colors
        backgroundColor = colorResolver.getColor(R.color.b);
        textColor = colorResolver.getColor(R.color.i);
        iconColor = colorResolver.getColor(android.R.color.white);
        buttonColor = colorResolver.getColor(android.R.color.white);
        borderColor = colorResolver.getColor(R.color.a);
        dividerColor = colorResolver.getColor(R.color.c);
        rippleColor = colorResolver.getColor(R.color.k);
        pressedColor = colorResolver.getColor(R.color.k);
        labelColor = colorResolver.getColor(R.color.j);
        accentColor = colorResolver.getColor(R.color.l);
        highlightColor = colorResolver.getColor(R.color.j);
        shadowColor = colorResolver.getColor(R.color.f);
        strokeColor = colorResolver.getColor(R.color.g);
        tintColor = colorResolver.getColor(R.color.e);
        overlayColor = colorResolver.getColor(R.color.d);
        scrimColor = colorResolver.getColor(R.color.h);

        // String resources
        titleResId = R.string.a;
        subtitleResId = R.string.c;
        promptResId = R.string.d;
        errorResId = R.string.b;
        cancelResId = R.string.e;

        // Looks up raw resources by file name in the app package. A missing file yields 0 rather
        // than an exception.
        startJingleId = resourceResolver.getRawResourceId("voice_ui_jingle_start");
        successJingleId = resourceResolver.getRawResourceId("voice_ui_jingle_success");
        errorJingleId = resourceResolver.getRawResourceId("voice_ui_jingle_error");
        cancelJingleId = resourceResolver.getRawResourceId("voice_ui_jingle_cancel");
    }

    /**
     * Field initializers run first, so a default RecognizerConfig and default window params are
     * built and then overwritten by the parcelled values.
     */
    protected VoiceConfig(Parcel in) {
        this.startDelayMillis = in.readLong();
        this.endDelayMillis = in.readLong();
        this.pollIntervalMillis = in.readLong();
        this.vibrationMillis = in.readLong();
        this.feedbackMillis = in.readLong();
        this.backgroundColor = in.readInt();
        this.textColor = in.readInt();
        this.iconColor = in.readInt();
        this.buttonColor = in.readInt();
        this.borderColor = in.readInt();
        this.dividerColor = in.readInt();
        this.rippleColor = in.readInt();
        this.pressedColor = in.readInt();
        this.labelColor = in.readInt();
        this.accentColor = in.readInt();
        this.highlightColor = in.readInt();
        this.shadowColor = in.readInt();
        this.strokeColor = in.readInt();
        this.tintColor = in.readInt();
        this.overlayColor = in.readInt();
        this.scrimColor = in.readInt();
        this.titleResId = in.readInt();
        this.titleText = in.readString();
        this.subtitleResId = in.readInt();
        this.subtitleText = in.readString();
        this.promptResId = in.readInt();
        this.promptText = in.readString();
        this.errorResId = in.readInt();
        this.errorText = in.readString();
        this.cancelResId = in.readInt();
        this.cancelText = in.readString();
        this.dimAmount = in.readFloat();
        this.gravity = in.readInt();
        // Uses the framework LayoutParams class loader so readParcelable can instantiate the
        // written params through their CREATOR.
        this.windowParams = in.readParcelable(LayoutParams.class.getClassLoader());
        this.keepScreenOn = in.readByte() != 0;
        this.vibrateEnabled = in.readByte() != 0;
        this.showCloseButton = in.readByte() != 0;
        this.autoStart = in.readByte() != 0;
        this.playSound = in.readByte() != 0;
        this.muted = in.readByte() != 0;
        this.animateEnabled = in.readByte() != 0;
        this.maxRetries = in.readInt();
        this.layoutMode = in.readInt();
        this.volumeLevel = in.readInt();
        this.startJingleId = in.readInt();
        this.successJingleId = in.readInt();
        this.errorJingleId = in.readInt();
        this.cancelJingleId = in.readInt();
        // Rebuilt through RecognizerConfig.CREATOR, which reads that class's fields in its own
        // order.
        this.recognizerConfig = in.readParcelable(RecognizerConfig.class.getClassLoader());
    }

    public int getIconColor() {
        return iconColor;
    }

    /**
     * Delegates to the nested RecognizerConfig, so it reports that object's current value.
     */
    @NonNull
    public RecognizerParams.NgMaskedMode getNgMaskedMode() {
        return recognizerConfig.getNgMaskedMode();
    }

    /**
     * Returns the owned instance itself. Changes made through it therefore show up in this config
     * and in its next Parcel write.
     */
    @NonNull
    RecognizerConfig getRecognizerConfig() {
        return recognizerConfig;
    }

    public int getPressedColor() {
        return pressedColor;
    }

    public int getGravity() {
        return gravity;
    }

    public float getDimAmount() {
        return dimAmount;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getStartJingleId() {
        return startJingleId;
    }

    public int getSuccessJingleId() {
        return successJingleId;
    }

    public long getPollIntervalMillis() {
        return pollIntervalMillis;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public boolean isPlaySound() {
        return playSound;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public boolean isPunctuationEnabled() {
        return recognizerConfig.isPunctuationEnabled();
    }

    public boolean isAnimateEnabled() {
        return animateEnabled;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isKeepScreenOn() {
        return keepScreenOn;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    /**
     * Setters return this so calls can be chained, for example new
     * VoiceConfig(ctx).setKeepScreenOn(true).setBackgroundColor(c).
     */
    @NonNull
    public VoiceConfig setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    @NonNull
    public VoiceConfig setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
        return this;
    }

    /**
     * maxSilenceMillisを変更します
     *
     * @param maxSilenceMillis : 最後に話した時点からnミリ秒経てば、自動的に音声認識を終了する
     * @return VoiceConfig
     */
    public VoiceConfig setMaxSilenceMillis(int maxSilenceMillis) {
        // Stores nothing in this class. The value lives in the nested RecognizerConfig, is
        // parcelled inside it, and reaches the SDK when VoiceRecognizerController next starts.
        recognizerConfig.setMaxSilenceMillis(maxSilenceMillis);
        return this;
    }

    /**
     * The annotation makes lint require the caller to hold the VIBRATE permission. The setter
     * itself only stores the flag.
     */
    @RequiresPermission(android.Manifest.permission.VIBRATE)
    public VoiceConfig setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
        return this;
    }

    /**
     * Each apply*Hint passes its resource and literal pair to applyHint. For example, with
     * errorText null and errorResId R.string.b, the error hint comes from that resource.
     */
    void applyErrorHint(@NonNull TextView textView) {
        applyHint(textView, errorResId, errorText);
    }

    void applyCancelHint(@NonNull TextView textView) {
        applyHint(textView, cancelResId, cancelText);
    }

    void applySubtitleHint(@NonNull TextView textView) {
        applyHint(textView, subtitleResId, subtitleText);
    }

    void applyPromptHint(@NonNull TextView textView) {
        applyHint(textView, promptResId, promptText);
    }

    void applyTitleHint(@NonNull TextView textView) {
        applyHint(textView, titleResId, titleText);
    }

    public int getBackgroundColorValue() {
        return backgroundColor;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public long getVibrationMillis() {
        return vibrationMillis;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public int getCancelJingleId() {
        return cancelJingleId;
    }

    public long getFeedbackMillis() {
        return feedbackMillis;
    }

    public int getTextColor() {
        return textColor;
    }

    public long getStartDelayMillis() {
        return startDelayMillis;
    }

    public long getEndDelayMillis() {
        return endDelayMillis;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getErrorJingleId() {
        return errorJingleId;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public int getRippleColor() {
        return rippleColor;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    /**
     * The annotated range for callers is 0 to 10. It returns the stored level, which is 5 by
     * default.
     */
    @IntRange(from = 0, to = 10)
    public int getVolumeLevel() {
        return volumeLevel;
    }

    @NonNull
    public LayoutParams getWindowParams() {
        return windowParams;
    }

    /**
     * Lets readParcelable and Bundle or Intent extras rebuild instances through the protected
     * Parcel constructor.
     */
    public static final Creator<VoiceConfig> CREATOR = new Creator<VoiceConfig>() {
        @Override
        public VoiceConfig createFromParcel(Parcel source) {
            return new VoiceConfig(source);
        }

        @Override
        public VoiceConfig[] newArray(int size) {
            return new VoiceConfig[size];
        }
    };

    /**
     * A thin wrapper over ContextCompat.getColor, so the test constructor can receive a
     * replacement for color lookup.
     */
    static class ColorResolver {
        @NonNull
        private final Context context;

        ColorResolver(@NonNull Context context) {
            this.context = context;
        }

        int getColor(int resId) {
            return ContextCompat.getColor(context, resId);
        }
    }

    /**
     * Resolves raw resource IDs by name through Resources.getIdentifier in the context's own
     * package. It returns 0 when the name is absent.
     */
    static class ResourceResolver {
        @NonNull
        private final Context context;

        ResourceResolver(@NonNull Context context) {
            this.context = context;
        }

        int getRawResourceId(@NonNull String name) {
            return context.getResources().getIdentifier(name, "raw", context.getPackageName());
        }
    }

    /**
     * Creates application-window params with TYPE_APPLICATION, no flags and a translucent pixel
     * format. The three-argument LayoutParams constructor sets width and height to MATCH_PARENT.
     */
    public static class WindowParamsFactory {
        @NonNull
        public static LayoutParams createDefaultParams() {
            return new LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION, 0, PixelFormat.TRANSLUCENT);
        }
    }
}
