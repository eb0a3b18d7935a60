/*
 * One live stream entry parsed by Gson and shown as a list item through ListViewItemData. JSON id,
 * title, html, number, width and height map straight onto fields, and image is a map from name to
 * ImageData. Most article-style overrides return fixed null or 0, so only id, title, icon, html,
 * number and movie size carry data.
 */
package jp.co.weltalin.android.news.libs.newslive.data;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import jp.co.weltalin.android.news.libs.adapter.ListViewItemData;
import jp.co.weltalin.android.news.libs.base.data.ImageData;

/**
 * [entry]の一つ一つの要素をParseするクラス
 */
public class NewsLiveEntryData extends ListViewItemData {

    @SerializedName("id")
    private String _mId;
    /**
     * Keyed by image name; only the icon entry is read here.
     */
    @SerializedName("image")
    private HashMap<String, ImageData> _mImage;
    @SerializedName("html")
    private String _mHtml;
    @SerializedName("title")
    private String _mTitle;
    @SerializedName("number")
    private int _mNumber;
    @SerializedName("width")
    private int _mMovieWidth;
    @SerializedName("height")
    private int _mMovieHeight;

    @Override
    public String getId() {
        return _mId;
    }

    public ImageData getIcon() {
        if (_mImage != null) {
            // Returns null both when the image object is missing and when it has no icon key.
            return _mImage.get("icon");
        }

        return null;
    }

    /**
     * @return null
     */
    @Deprecated
    @Override
    public ImageData getImage() {
        return null;
    }

    /**
     * @return 0
     */
    @Deprecated
    @Override
    public int getLinkType() {
        return 0;
    }

    /**
     * @return null
     */
    @Deprecated
    @Override
    public String getLinkUrl() {
        return null;
    }

    /**
     * @return null
     */
    @Deprecated
    @Override
    public String getCpName() {
        return null;
    }

    /**
     * @return null
     */
    @Override
    public String getDateTime() {
        return null;
    }

    /**
     * @return null
     */
    @Deprecated
    @Override
    public String getReadId() {
        return null;
    }

    /**
     * @return null
     */
    @Deprecated
    @Override
    public String getArticleId() {
        return null;
    }

    @Override
    public String getTitle() {
        return _mTitle;
    }

    /**
     * Setters for title, html and movie size overwrite the parsed values, so later getters return
     * the new ones.
     */
    public void setTitle(String title) {
        _mTitle = title;
    }

    public int getNumber() {
        return _mNumber;
    }

    public String getHtml() {
        return _mHtml;
    }

    public void setHtml(final String html) {
        _mHtml = html;
    }

    public int getMovieWidth() {
        return _mMovieWidth;
    }

    public void setMovieWidth(final int width) {
        _mMovieWidth = width;
    }

    public int getMovieHeight() {
        return _mMovieHeight;
    }

    public void setMovieHeight(final int height) {
        _mMovieHeight = height;
    }

    @Override
    public int getViewType() {
        // Every entry returns the same fixed view type 11.
        return 11;
    }

}
