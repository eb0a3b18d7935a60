/*
 * Holds the "channel" navigation argument for the video screen as a VideoChannel, built only
 * through fromBundle and read back with getChannel. A missing key defaults to
 * VideoChannel.UNKNOWN, while a key present with a null value is rejected, so getChannel never
 * returns null for an instance made here.
 */
package jp.co.weltalin.android.news.v2.app.video.view;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

import jp.co.weltalin.android.news.v2.domain.VideoChannel;

public class VideoFragmentArgs implements NavArgs {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    private VideoFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static VideoFragmentArgs fromBundle(@NonNull Bundle bundle) {
        VideoFragmentArgs __result = new VideoFragmentArgs();
        bundle.setClassLoader(VideoFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("channel")) {
            VideoChannel channel;
            // The bundle value is cast only if VideoChannel can be stored in a Bundle as
            // Parcelable or Serializable; otherwise the read fails with
            // UnsupportedOperationException instead of casting an unsupported type.
            if (Parcelable.class.isAssignableFrom(VideoChannel.class)
                    || Serializable.class.isAssignableFrom(VideoChannel.class)) {
                //noinspection unchecked
                channel = (VideoChannel) bundle.get("channel");
            } else {
                throw new UnsupportedOperationException(VideoChannel.class.getName()
                        + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // An explicit null under the key throws instead of falling back to UNKNOWN, which
            // keeps the non-null contract of getChannel.
            if (channel == null) {
                throw new IllegalArgumentException("Argument \"channel\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("channel", channel);
        } else {
            __result.arguments.put("channel", VideoChannel.UNKNOWN);
        }
        return __result;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        VideoFragmentArgs that = (VideoFragmentArgs) object;
        // Key presence is compared first, then the channel objects with equals, with null treated
        // as equal only to null.
        if (arguments.containsKey("channel") != that.arguments.containsKey("channel")) {
            return false;
        }
        if (getChannel() != null ? !getChannel().equals(that.getChannel()) : that.getChannel() != null) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "VideoFragmentArgs{"
                + "channel=" + getChannel()
                + "}";
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public VideoChannel getChannel() {
        return (VideoChannel) arguments.get("channel");
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (getChannel() != null ? getChannel().hashCode() : 0);
        return result;
    }
}
