/*
 * Shows an ad's thumbnail, filling its RelativeLayout parent. bind applies the layout and calls
 * setupThumbnailImage. That method shows the bitmap cached on the AdItem if there is one.
 * Otherwise it downloads from the URL in the item's description on a background thread, then shows
 * and caches the result on the main thread. A null item, an empty URL, no connectivity or a failed
 * download each show the same placeholder drawable. Each outcome sets a status code and calls the
 * callback. The loading flag prevents a second download while one is in flight.
 */
package ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import ads.AdItem;
import melbevia.util.ThreadUtils;
import jp.co.weltalin.android.videoads.R;
import jp.co.weltalin.android.videoads.util.NetworkUtils;

public class ThumbnailView extends ImageView {
    private Context context = null;
    private Callback callback = null;
    /**
     * Set before a download starts and cleared on the main thread when it finishes.
     */
    private boolean loading = false;
    /**
     * One of the Status constants; getStatus exposes it for callers reacting to onChanged.
     */
    private int status = Status.NONE;

    public interface Callback {
        void onChanged();
    }

    public static class Status {
        public static final int NONE = 0;
        public static final int LOADED = 1;
        public static final int NO_DATA = 2;
        public static final int LOAD_ERROR = 3;
        public static final int CACHE_NOT_FOUND = 4;
        public static final int NETWORK_ERROR = 5;
    }

    public ThumbnailView(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(final AdItem ad) {
        // setup layout
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);

        // setup image view mode
        setScaleType(ScaleType.FIT_XY);
        setBackgroundColor(Color.BLACK);
        setVisibility(VISIBLE);

        setupThumbnailImage(ad);
    }

    public void setupThumbnailImage(final AdItem ad) {
        // While a download is already in flight, a repeat call leaves the status NONE until that
        // download's result arrives.
        status = Status.NONE;
        //データ無し→無いよのサムネイル表示
        if(ad == null) {
            setImageResource(R.drawable.v);
            // A null item is reported as CACHE_NOT_FOUND, while an empty URL is reported as
            // NO_DATA.
            status = Status.CACHE_NOT_FOUND;
            if(callback != null) callback.onChanged();
            return;
        }

        // setup thumbnail
        if(ad.getThumbnail() != null) {
            setImageBitmap(ad.getThumbnail());
            status = Status.LOADED;
            if(callback != null) callback.onChanged();
            return;
        } else {
            //データ無し→無いよのサムネイル表示
            String url = ad.getDescription();

            if(TextUtils.isEmpty(url)) {
                setImageResource(R.drawable.v);
                status = Status.NO_DATA;
                if(callback != null) callback.onChanged();
                return;
            } else if(!NetworkUtils.isConnected(context)) {
                //あるけどネット無い
                setImageResource(R.drawable.v);
                status = Status.NETWORK_ERROR;
                if(callback != null) callback.onChanged();
                return;
            }
            //ネットワークから画像取得
            if (!loading) {
                loading = true;

                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        InputStream is = null;
                        Bitmap bitmap = null;

                        try {
                            is = new URL(url).openStream();
                            bitmap = BitmapFactory.decodeStream(is);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // The bitmap is null after an IOException, or when BitmapFactory cannot
                        // decode the data.
                        final Bitmap bitmap1 = bitmap;
                        ThreadUtils.postOnMain(new Runnable() {
                            @Override
                            public void run() {
                                //ダウンロード失敗なら代替画像を表示
                                if (bitmap1 == null) {
                                    setImageResource(R.drawable.v);
                                    status = Status.LOAD_ERROR;

                                } else {
                                    setImageBitmap(bitmap1);
                                    // Caching on the item lets the next call for it take the
                                    // immediate cached path.
                                    ad.setThumbnail(bitmap1);//キャッシュ
                                    status = Status.LOADED;
                                }
                                // loading is cleared before the callback, so a callback that
                                // reloads can start a new download.
                                loading = false;

                                if (callback != null) callback.onChanged();

                            }
                        });
                    }
                });
            }
        }
    }

    public int getStatus() {
        return status;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
