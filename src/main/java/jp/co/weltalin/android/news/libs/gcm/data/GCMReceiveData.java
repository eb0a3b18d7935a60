/*
 * Holds one received push message as parsed by Gson: identifiers, level, service, display texts, a
 * thumbnail and a target URL, plus an optional archive block and a list of per-article data.
 * Setters let callers build or adjust a message field by field. The two-argument constructor makes
 * one carrying only archive and articles. Body, thumbnail, archive and article list have no
 * setters, so they come only from parsing or, for the last two, that constructor. The class is
 * Serializable, along with GCMArchiveData and GCMArticleData, which it holds.
 */
package jp.co.weltalin.android.news.libs.gcm.data;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GCMReceiveData implements Serializable {

    /**
     * Must stay the same for stored instances to deserialize; changing it makes earlier serialized
     * data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 5L;

    @SerializedName(value = "articleId") private String _mArticleId;
    /**
     * The "body" key is read as a list of strings, one element per entry.
     */
    @SerializedName(value = "body") private List<String> _mBody;
    @SerializedName(value = "id") private int _mId;
    @SerializedName(value = "level") private int _mLevel;
    @SerializedName(value = "service") private String _mService;
    @SerializedName(value = "text") private String _mText;
    @SerializedName(value = "thumb") private String _mThumbUrl;
    @SerializedName(value = "ticker") private String _mTicker;
    @SerializedName(value = "title") private String _mTitle;
    @SerializedName(value = "type") private String _mType;
    @SerializedName(value = "url") private String _mUrl;
    @SerializedName(value = "archive") private GCMArchiveData _mArchive;
    @SerializedName(value = "articles") private List<GCMArticleData> _mArticleList;
    /**
     * This has no @SerializedName key, so parsing never fills it. It is set only through
     * setScenarioId.
     */
    private String _mScenarioId;

    /**
     * Leaves every field at its default (null strings and lists, 0 for id and level) for Gson or
     * setters to fill.
     */
    public GCMReceiveData() { }

    /**
     * Only archive and articles are set; id and level are 0 and every other field is null.
     */
    public GCMReceiveData(GCMArchiveData archive, List<GCMArticleData> articleList) {
        this._mArchive = archive;
        this._mArticleList = articleList;
    }

    public String getArticleId() {
        return _mArticleId;
    }

    public List<String> getBody() {
        return _mBody;
    }

    public GCMArchiveData getGCMArchiveData() {
        return _mArchive;
    }

    /**
     * 記事毎のデータリストを取得（headlineIdやタイトルなど）
     */
    public List<GCMArticleData> getGCMArticleDataList() {
        // Returns the parsed list itself, or null when the payload has no "articles" key.
        return _mArticleList;
    }

    public int getId() {
        return _mId;
    }

    public int getLevel() {
        return _mLevel;
    }

    /**
     * Non-null only after setScenarioId has been called.
     */
    public String getScenarioId() {
        return _mScenarioId;
    }

    public String getService() {
        return _mService;
    }

    public String getText() {
        return _mText;
    }

    public String getThumbUrl() {
        return _mThumbUrl;
    }

    public String getTicker() {
        return _mTicker;
    }

    public String getTitle() {
        return _mTitle;
    }

    @Nullable
    public String getType() {
        return _mType;
    }

    public String getUrl() {
        return _mUrl;
    }

    public void setArticleId(String articleId) {
        this._mArticleId = articleId;
    }

    public void setId(int id) {
        this._mId = id;
    }

    public void setLevel(int level) {
        this._mLevel = level;
    }

    public void setScenarioId(String scenarioId) {
        this._mScenarioId = scenarioId;
    }

    public void setService(String service) {
        this._mService = service;
    }

    public void setText(String text) {
        this._mText = text;
    }

    public void setTicker(String ticker) {
        this._mTicker = ticker;
    }

    public void setTitle(String title) {
        this._mTitle = title;
    }

    public void setType(String type) {
        this._mType = type;
    }

    public void setUrl(String url) {
        this._mUrl = url;
    }

}
