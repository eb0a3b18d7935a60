/*
 * Callback receiving the volume after it has been scaled.
 */
package volume;

public interface VolumeListener {
    void onVolumeChanged(float scaledVolume);
}
