package jp.co.weltalin.android.news.app.service;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Loads the image a watch asked for (on the main thread, as the image loader requires) and hands
 * it on to be sent. An image that cannot be loaded is not sent.
 */
class WearImageDownloadTask implements Runnable, ImageLoader.ImageListener {
    private final NewsWearService service;
    private final String url;
    private final int size;
    private final int position;
    private final boolean cut;

    WearImageDownloadTask(NewsWearService service, String url, int size, int position, boolean cut) {
        this.service = service;
        this.url = url;
        this.size = size;
        this.position = position;
        this.cut = cut;
    }

    @Override
    public void run() {
        service.getImageLoader().get(url, this, size, size,
                cut ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if (response.getBitmap() != null) {
            NewsWearService.notifyImageReady(url, response.getBitmap(), position, cut, size);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
