/*
 * Plays a jingle and a vibration pattern for each of four events: start, cancel, failure and
 * success. Sound resource ids are registered first. The first play call then builds a
 * single-stream SoundPool and starts loading each registered resource, tracking each load with a
 * LoadFuture keyed by the pool's sound id. A play call either plays at once, when the load has
 * already finished, or hands the wait to one background thread for up to one second; the pool's
 * load-complete callback completes the future. release() stops that thread and discards the pool
 * and both id maps, so the next play call rebuilds and reloads them.
 */
package jp.co.weltalin.android.voice.ui.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Feeds sounds and vibrations to the user.
 * The class prepares and disposes {@link SoundPool}; clients must call {@link #release()} every time they finish.
 */
class Effect {

    /**
     * Single-thread executor for delayed playback, created lazily by getExecutor and shut down and
     * nulled by release.
     */
    @Nullable
    private ExecutorService executor = null;

    @NonNull
    private final Context context;

    /**
     * Maps a Type ordinal to the sound id returned by SoundPool.load; a missing entry reads as 0.
     */
    @NonNull
    @VisibleForTesting
    final SparseIntArray loadedSoundIds = new SparseIntArray(Type.values().length);

    /**
     * Maps a Type ordinal to the raw resource id given to the set*Sound methods; 0 means no sound.
     * Unlike the other maps, release does not clear it.
     */
    @NonNull
    private final SparseIntArray soundResIds = new SparseIntArray(Type.values().length);

    @Nullable
    private SoundPool soundPool;

    /**
     * Guards the background player's use of soundPool against release nulling it from another
     * thread.
     */
    @NonNull
    private final Object soundLock = new Object();

    @Nullable
    private Vibrator vibrator;

    /**
     * Keyed by SoundPool sound id, not by Type ordinal.
     */
    @NonNull
    private final SparseArray<LoadFuture> loadFutures;

    /**
     * The newest background playback task; a new play call cancels it if it is still running, so
     * an older jingle cannot sound after a newer one.
     */
    @Nullable
    private Future<?> pendingPlayback;

    Effect(@NonNull Context context) {
        this(context.getApplicationContext(), new SparseArray<LoadFuture>());
    }

    @VisibleForTesting
    Effect(@NonNull Context context, @NonNull SparseArray<LoadFuture> loadFutures) {
        this.context = context;
        this.loadFutures = loadFutures;
    }

    @NonNull
    private Vibrator getVibrator() {
        // Caches the Vibrator after the first lookup; throws IllegalStateException when the
        // service is unavailable.
        if (vibrator != null) {
            return vibrator;
        }

        final Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            throw new IllegalStateException("can't get VIBRATOR_SERVICE");
        }
        this.vibrator = vibrator;
        return vibrator;
    }

    @SuppressLint("MissingPermission")
    private void vibrateFor(long milliseconds) {
        // A zero duration skips the call entirely, so it also leaves any running vibration
        // untouched.
        if (milliseconds == 0) {
            return;
        }

        final Vibrator vibrator = getVibrator();
        // Both branches cancel any running vibration first, so the new feedback replaces it rather
        // than overlapping it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.cancel();
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.cancel();
            vibrator.vibrate(milliseconds);
        }
    }

    @SuppressLint("MissingPermission")
    private void vibrateWithPattern(@NonNull Type type) {
        final long[] pattern = type.getVibratePattern();
        if (pattern.length == 0) {
            return;
        }
        // A one-entry pattern is a plain duration; for example, START's {30} vibrates for 30 ms.
        if (pattern.length == 1) {
            vibrateFor(pattern[0]);
            return;
        }

        final Vibrator vibrator = getVibrator();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.cancel();
            // Repeat index -1 plays the waveform once. The entries alternate off and on durations,
            // starting with off, so FAILURE's {0, 30, 60, 30} buzzes at once for 30 ms, pauses 60
            // ms, then buzzes 30 ms.
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1));
        } else {
            vibrator.cancel();
            vibrator.vibrate(pattern, -1);
        }
    }

    /**
     * Each constant's ordinal is the key into soundResIds and loadedSoundIds.
     */
    @VisibleForTesting
    enum Type {
        START(new long[] {30}),
        CANCEL(new long[] {30}),
        FAILURE(new long[] {0, 30, 60, 30}),
        SUCCESS(new long[] {30});

        @NonNull
        private final long[] mVibratePattern;

        Type(@NonNull long[] vibratePattern) {
            this.mVibratePattern = vibratePattern;
        }

        @NonNull
        long[] getVibratePattern() {
            return mVibratePattern;
        }
    }

    /**
     * Plays <i>start jingle</i>.
     */
    void playStart() {
        playType(Type.START);
    }

    /**
     * Plays <i>success jingle</i>.
     */
    void playSuccess() {
        playType(Type.SUCCESS);
    }

    /**
     * Plays <i>cancel jingle</i>.
     */
    void playCancel() {
        playType(Type.CANCEL);
    }

    /**
     * Plays <i>failure jingle</i>.
     */
    void playFailure() {
        playType(Type.FAILURE);
    }

    void vibrateStart() {
        vibrateWithPattern(Type.START);
    }

    void vibrateSuccess() {
        vibrateWithPattern(Type.SUCCESS);
    }

    void vibrateCancel() {
        vibrateWithPattern(Type.CANCEL);
    }

    void vibrateFailure() {
        vibrateWithPattern(Type.FAILURE);
    }

    @NonNull
    @VisibleForTesting
    SoundPool createSoundPool() {
        final AudioAttributes attributes = new AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
            .build();

        // One stream means at most one jingle sounds at a time.
        return new SoundPool.Builder()
            .setAudioAttributes(attributes)
            .setMaxStreams(1)
            .build();
    }

    @NonNull
    @VisibleForTesting
    SoundPool getSoundPool() {
        if (soundPool != null) {
            return soundPool;
        }

        soundPool = createSoundPool();
        // The listener is set before any load call, so every completion reaches onSoundLoaded.
        soundPool.setOnLoadCompleteListener((pool, soundId, status) -> onSoundLoaded(pool, soundId, status));

        for (Type type : Type.values()) {
            // Types with no registered resource get neither a sound id nor a future, so playType
            // stays silent for them.
            if (soundResIds.get(type.ordinal()) == 0) {
                continue;
            }
            final int soundId = soundPool.load(context, soundResIds.get(type.ordinal()), 1);
            loadedSoundIds.put(type.ordinal(), soundId);
            // Each load gets a fresh, incomplete future that onSoundLoaded completes later.
            loadFutures.put(soundId, new LoadFuture());
        }

        return soundPool;
    }

    @VisibleForTesting
    float getVolume() {
        // Returns the music stream volume as a fraction of its maximum; for example, 5 of 15 gives
        // about 0.33. Without an AudioManager it plays at full volume, 1.0.
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return 1.0f;
        }

        final float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        final float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return currentVolume / maxVolume;
    }

    private void onSoundLoaded(SoundPool pool, int soundId, int status) {
        final LoadFuture future = loadFutures.get(soundId);
        if (future != null) {
            // Status 0 is a successful load; any other status leaves loaded false, so playback is
            // skipped.
            future.complete(status == 0);
        }
    }

    void release() {
        if (executor != null) {
            // shutdownNow interrupts a task that is still waiting on a load; that task swallows
            // the InterruptedException and plays nothing.
            executor.shutdownNow();
            executor = null;
        }

        synchronized (soundLock) {
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;

                // These ids and futures belong to the released pool, so they are dropped along
                // with it.
                loadFutures.clear();
                loadedSoundIds.clear();
            }
        }
    }

    @VisibleForTesting
    void playType(@NonNull Type type) {
        // Builds the pool and starts loading on the first call, so the first play of a type
        // usually finds its future not yet done.
        getSoundPool();
        if (this.pendingPlayback != null && !this.pendingPlayback.isDone()) {
            this.pendingPlayback.cancel(true);
        }
        final int soundId = loadedSoundIds.get(type.ordinal());
        final LoadFuture future = loadFutures.get(soundId);
        if (future == null) {
            // no sound registered for this type
            return;
        }
        // A finished load plays on the calling thread. Otherwise the wait moves to the executor
        // for at most 1000 ms, so the caller is not blocked while the sound loads.
        if (future.isDone()) {
            playWhenLoaded(future, soundId);
        } else {
            this.pendingPlayback = scheduleSound(soundId, future, 1000L);
        }
    }

    private void playWhenLoaded(@NonNull LoadFuture future, int soundId) {
        try {
            // Does not block here, because the future is already done.
            final boolean loaded = future.get();
            if (!loaded) {
                return;
            }
            playSoundNow(soundId);
        } catch (InterruptedException e) {
            // do nothing
        }
    }

    @VisibleForTesting
    Future<?> scheduleSound(int soundId, @NonNull LoadFuture future, long timeoutMillis) {
        return getExecutor().submit(() -> playWhenReady(future, timeoutMillis, soundId));
    }

    private void playWhenReady(LoadFuture future, long timeoutMillis, int soundId) {
        try {
            // A load that finishes after the timeout is not played by this call, because loaded is
            // still false when the wait ends.
            boolean loaded = future.get(timeoutMillis, TimeUnit.MILLISECONDS);
            if (!loaded) {
                return;
            }
            // Rechecks soundPool under the lock, because release may have run while this thread
            // was waiting.
            synchronized (soundLock) {
                if (soundPool != null) {
                    float volume = getVolume();
                    soundPool.play(soundId, volume, volume, 0, 0, 1.0f);
                }
            }
        } catch (InterruptedException e) {
            // do nothing
        }
    }

    private void playSoundNow(int soundId) {
        final float volume = getVolume();
        final SoundPool pool = getSoundPool();
        pool.play(soundId, volume, volume, 0, 0, 1f);
    }

    /**
     * A pool that already exists is not reloaded; a new id takes effect only when getSoundPool
     * next builds a pool.
     */
    void setStartSound(int resId) {
        soundResIds.put(Type.START.ordinal(), resId);
    }

    void setSuccessSound(int resId) {
        soundResIds.put(Type.SUCCESS.ordinal(), resId);
    }

    void setCancelSound(int resId) {
        soundResIds.put(Type.CANCEL.ordinal(), resId);
    }

    void setFailureSound(int resId) {
        soundResIds.put(Type.FAILURE.ordinal(), resId);
    }

    @NonNull
    private ExecutorService getExecutor() {
        // A fresh executor is created after release has shut down the old one.
        if (executor != null) {
            return executor;
        }
        executor = Executors.newSingleThreadExecutor();
        return executor;
    }

    /**
     * One-shot result of a SoundPool load. It cannot be cancelled, and waiters block on its own
     * monitor until complete is called.
     */
    @VisibleForTesting
    static class LoadFuture implements Future<Boolean> {
        private boolean done;
        private boolean loaded;

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public synchronized boolean isDone() {
            return done;
        }

        @Override
        public synchronized Boolean get() throws InterruptedException {
            // The loop handles spurious wakeups and blocks until complete has run.
            while (!done) {
                wait();
            }
            return loaded;
        }

        @NonNull
        @Override
        public synchronized Boolean get(long timeout, @NonNull TimeUnit unit) throws InterruptedException {
            // Waits once, with no loop and no TimeoutException; on timeout it returns loaded,
            // which is still false.
            if (!done) {
                wait(unit.toMillis(timeout));
            }
            return loaded;
        }

        /**
         * Both fields are set under the lock, and notifyAll wakes every thread blocked in either
         * get.
         */
        public synchronized void complete(boolean loaded) {
            this.loaded = loaded;
            done = true;

            notifyAll();
        }
    }
}
