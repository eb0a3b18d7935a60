package jp.co.weltalin.android.news.common.image;

import android.content.Context;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/** Loads the images a paired watch asks for, through its own request queue and the given cache. */
public class WearImageLoader extends ImageLoader {

    public WearImageLoader(Context context, ImageCache cache) {
        super(Volley.newRequestQueue(context), cache);
    }
}
