package jp.co.weltalin.android.news.util;

import android.net.Uri;

import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataRequest;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.news.OverlaySettings;
import jp.co.weltalin.android.news.RefreshSettings;
import jp.co.weltalin.android.news.io.model.Article;

/** Reads the data items the phone puts into the wearable data layer. */
public final class WearDataParser {

    private WearDataParser() {
    }

    /** The address of the data item at path written by node. */
    public static Uri toUri(Node node, String path) {
        return new Uri.Builder().scheme(PutDataRequest.WEAR_URI_SCHEME).authority(node.getId()).path(path).build();
    }

    /** The shared settings item: the overlay's state and the phone's notification setting. */
    public static OverlaySettings parseOverlaySettings(DataItem item) {
        DataMap map = DataMapItem.fromDataItem(item).getDataMap();
        return new OverlaySettings(map.getBoolean("enabled"), map.getInt("position"), map.getInt("display"), map.getBoolean("notification"));
    }

    /** The titles of the topic list item, in the phone's order. */
    public static List<String> parseTitles(DataItem item) {
        List<String> titles = new ArrayList<>();
        ArrayList<DataMap> articles = DataMapItem.fromDataItem(item).getDataMap().getDataMapArrayList("articles");
        if (articles != null) {
            for (DataMap article : articles) {
                titles.add(article.getString("title", ""));
            }
        }
        return titles;
    }

    /** The refresh item: the interval in ms, 0 when refresh is off. */
    public static RefreshSettings parseRefreshSettings(DataItem item) {
        return new RefreshSettings(DataMapItem.fromDataItem(item).getDataMap().getLong("interval"));
    }

    /** The topic list item as articles, in the phone's order. */
    public static ArrayList<Article> parseArticles(DataItem item) {
        ArrayList<Article> result = new ArrayList<>();
        ArrayList<DataMap> articles = DataMapItem.fromDataItem(item).getDataMap().getDataMapArrayList("articles");
        if (articles != null) {
            for (DataMap article : articles) {
                result.add(new Article(article.getString("id"), article.getString("title", ""), article.getString("imageUrl")));
            }
        }
        return result;
    }
}
