package jp.co.weltalin.android.news.app.service;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import jp.co.weltalin.android.news.common.manager.WearDataManager;

/**
 * Fits a loaded image to the size the watch asked for (cropped to a square when asked, else scaled
 * within it) and puts it into the data layer under its list position.
 */
class WearImageSendTask implements Runnable {
    private final String url;
    private final Bitmap bitmap;
    private final int position;
    private final boolean fitCrop;
    private final int size;

    WearImageSendTask(String url, Bitmap bitmap, int position, boolean fitCrop, int size) {
        this.url = url;
        this.bitmap = bitmap;
        this.position = position;
        this.fitCrop = fitCrop;
        this.size = size;
    }

    @Override
    public void run() {
        Bitmap out;
        if (fitCrop) {
            out = ThumbnailUtils.extractThumbnail(bitmap, size, size);
        } else {
            float scale = Math.min(1f, (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            out = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        WearDataManager.putImage(url, position, out);
    }
}
