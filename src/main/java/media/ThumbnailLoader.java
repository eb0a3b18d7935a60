package media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.io.InputStream;
import java.net.URL;

/** Loads a thumbnail image off the main thread and hands it (or null) to its listener there. */
public class ThumbnailLoader {

    public interface ThumbnailListener {
        void onThumbnailLoaded(@Nullable Bitmap thumbnail);
    }

    private final ThumbnailListener listener;

    public ThumbnailLoader(ThumbnailListener listener) {
        this.listener = listener;
    }

    public void load(String url) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                android.util.Log.w("ThumbnailLoader", url + ": " + e);
            }
            final Bitmap loaded = bitmap;
            main.post(() -> listener.onThumbnailLoaded(loaded));
        }).start();
    }
}
