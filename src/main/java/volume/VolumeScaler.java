package volume;

/**
 * Turns a stream's volume level into the value VolumeObserver reports.
 */
public interface VolumeScaler {
    float scale(int volume, int maxVolume);
}
