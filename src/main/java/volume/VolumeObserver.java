/*
 * Watches system settings and turns changes into a scaled volume for a listener. register reads
 * the current level of audio stream 3, scales it with VolumeScaler against that stream's maximum,
 * reports it at once, then observes the whole settings tree including descendants; unregister
 * stops observing. On each change the level is read again, and the listener is called only when
 * the scaled value differs from the last one reported.
 */
package volume;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

public final class VolumeObserver extends ContentObserver {
    private final Context context;
    private final AudioManager audioManager;
    private final VolumeScaler scaler;
    private final VolumeListener listener;
    private float volume;

    public VolumeObserver(Handler handler, Context context, VolumeScaler scaler, VolumeListener listener) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService("audio");
        this.scaler = scaler;
        this.listener = listener;
    }

    private boolean hasVolumeChanged(float v) {
        // Exact float comparison; any difference, however small, counts as a change.
        return v != volume;
    }

    private float readVolume() {
        int volume = audioManager.getStreamVolume(3);
        int maxVolume = audioManager.getStreamMaxVolume(3);
        return scaler.scale(volume, maxVolume);
    }

    private void notifyListener() {
        listener.onVolumeChanged(volume);
    }

    public void register() {
        volume = readVolume();
        notifyListener();

        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    public void unregister() {
        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        float v = readVolume();
        if (hasVolumeChanged(v)) {
            volume = v;
            notifyListener();
        }
    }
}
