/*
 * Turns overlay events into Effect calls, gated by the config. The four jingle methods play only
 * when config.isKeepScreenOn() is true, and the four feedback methods vibrate only when
 * config.isVibrateEnabled() is true. loadSoundIds copies the four jingle resource ids from the
 * config into the Effect. release frees its sound resources.
 */
package jp.co.weltalin.android.voice.ui.internal;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import jp.co.weltalin.android.voice.ui.VoiceConfig;

public class EffectController {

    @NonNull
    private final VoiceConfig config;

    @NonNull
    private final Effect effect;

    public EffectController(@NonNull Context context, @NonNull VoiceConfig config) {
        this(config, new Effect(context));
    }

    @VisibleForTesting
    EffectController(@NonNull VoiceConfig config, @NonNull Effect effect) {
        this.config = config;
        this.effect = effect;
    }

    /**
     * Effect loads these ids only when it next builds its pool, so this must run before the first
     * jingle for the ids to take effect.
     */
    public void loadSoundIds() {
        effect.setStartSound(config.getStartJingleId());
        effect.setSuccessSound(config.getSuccessJingleId());
        effect.setCancelSound(config.getCancelJingleId());
        effect.setFailureSound(config.getErrorJingleId());
    }

    public void release() {
        effect.release();
    }

    public void onStart() {
        // The check runs on every call, so a config change applies to the next event.
        if (!config.isKeepScreenOn()) {
            return;
        }
        effect.playStart();
    }

    public void onCancel() {
        if (!config.isKeepScreenOn()) {
            return;
        }
        effect.playCancel();
    }

    public void onFailure() {
        if (!config.isKeepScreenOn()) {
            return;
        }
        effect.playFailure();
    }

    public void onSuccess() {
        if (!config.isKeepScreenOn()) {
            return;
        }
        effect.playSuccess();
    }

    public void onStartFeedback() {
        if (!config.isVibrateEnabled()) {
            return;
        }
        effect.vibrateStart();
    }

    public void onSuccessFeedback() {
        if (!config.isVibrateEnabled()) {
            return;
        }
        effect.vibrateSuccess();
    }

    public void onCancelFeedback() {
        if (!config.isVibrateEnabled()) {
            return;
        }
        effect.vibrateCancel();
    }

    public void onFailureFeedback() {
        if (!config.isVibrateEnabled()) {
            return;
        }
        effect.vibrateFailure();
    }
}
