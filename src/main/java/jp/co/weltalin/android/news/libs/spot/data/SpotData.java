/*
 * Holds one spot entry as an ORMLite-mapped row of the spot table, with each persisted field bound
 * to a named column. SpotDataParser fills instances from the editorial JSON through the setters,
 * and Spot reads stored rows back through SpotTable. The deep link is kept in two forms: the raw
 * JSON text, which is a column, and a DeepLinkData object, which exists only in memory and is set
 * separately. Equality looks at just three fields, so two rows with different ids or priorities
 * can still compare equal.
 */
package jp.co.weltalin.android.news.libs.spot.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import jp.co.weltalin.android.news.libs.base.data.DeepLinkData;

/**
 * DBに保存されるデータ型
 */
@DatabaseTable(tableName = "spot")
public class SpotData {

    /**
     * Primary key column (id = true). ORMLite uses this value to tell rows apart when creating,
     * updating or deleting, and equals ignores it.
     */
    @DatabaseField(columnName = "id", id = true)
    private String _mId;

    @DatabaseField(columnName = "category")
    private String _mCategory;

    /**
     * Stored as given by the link object's type, and stays 0 when the JSON entry has no link
     * object.
     */
    @DatabaseField(columnName = "link_type")
    private int _mLinkType;

    @DatabaseField(columnName = "link_url")
    private String _mLinkUrl;

    @DatabaseField(columnName = "title")
    private String _mTitle;

    /**
     * Copied from the entry's required priority value. This class does no ordering by it.
     */
    @DatabaseField(columnName = "priority")
    private int _mPriority;

    @DatabaseField(columnName = "long_description")
    private String _mLongDescription;

    @DatabaseField(columnName = "short_description")
    private String _mShortDescription;

    @DatabaseField(columnName = "icon_url")
    private String _mIconUrl;

    /**
     * Icon width and height both stay 0 when the entry carries no icon object.
     */
    @DatabaseField(columnName = "icon_width")
    private int _mIconWidth;

    @DatabaseField(columnName = "icon_height")
    private int _mIconHeight;

    /**
     * The parser stores 1 here when the JSON entry has no type value.
     */
    @DatabaseField(columnName = "type")
    private int _mType;

    /**
     * Text form of the deepLink JSON object. This is the only form of the deep link that is
     * persisted.
     */
    @DatabaseField(columnName = "deeplink_data")
    private String _mDeepLinkJson;

    /**
     * Has no DatabaseField annotation, so ORMLite neither saves nor loads it. Rows read from the
     * table start with null here until setDeepLinkData is called.
     */
    private DeepLinkData _mDeepLinkData;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        // Only link URL, title and category are compared, and a field that is null on this object
        // matches any value on the other. For example, a spot with a null title equals one titled
        // X when their URL and category match. A null obj or an object of another type fails the
        // instanceof check and yields false.
        boolean isEqual = false;
        if (obj instanceof SpotData) {
            SpotData t = (SpotData) obj;
            if (((_mLinkUrl == null) || (_mLinkUrl.equals(t._mLinkUrl)))
                    && ((_mTitle == null) || (_mTitle.equals(t._mTitle)))
                    && ((_mCategory == null) || (_mCategory.equals(t._mCategory)))) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    /**
     * debug 出力
     * @return debug
     */
    public String toDebug() {
        // Joins category through icon height into one text for logging. Id, type and deep link are
        // not included.
        StringBuffer buff = new StringBuffer();
        buff.append("debug SpotData :: \n");
        buff.append(" category:" + _mCategory);
        buff.append(" linktype:" + _mLinkType);
        buff.append("linkurl:" + _mLinkUrl);
        buff.append(" title:" + _mTitle);
        buff.append(" priority:" + _mPriority);
        buff.append(" long-desc:" + _mLongDescription);
        buff.append(" short:desc:" + _mShortDescription);
        buff.append(" iconurl:" + _mIconUrl);
        buff.append(" iconwidth:" + _mIconWidth);
        buff.append(" iconheight:" + _mIconHeight);
        return buff.toString();
    }

    /**
     * カテゴリー取得
     *
     * @return カテゴリー
     */
    public String getCategory() {
        return _mCategory;
    }

    /**
     * ディープリンクを提供します
     * @return deeplink
     */
    public DeepLinkData getDeepLinkData() {
        // Returns only what setDeepLinkData last stored; it is not rebuilt from getDeepLinkJson.
        return _mDeepLinkData;
    }

    /**
     * @return _mDeepLinkJson
     */
    public String getDeepLinkJson() {
        return _mDeepLinkJson;
    }

    /**
     * アイコンの高さを取得します
     * @return アイコンの高さ
     */
    public int getIconHeight() {
        return _mIconHeight;
    }

    /**
     * アイコン URL 取得
     *
     * @return アイコン URL
     */
    public String getIconUrl() {
        return _mIconUrl;
    }

    /**
     * アイコンの幅を取得します
     * @return アイコンの幅
     */
    public int getIconWidth() {
        return _mIconWidth;
    }

    /**
     * リンクタイプ取得
     *
     * @return リンクタイプ
     */
    public int getLinkType() {
        return _mLinkType;
    }

    /**
     * リンク URL 取得
     *
     * @return リンク URL
     */
    public String getLinkUrl() {
        return _mLinkUrl;
    }

    /**
     * 長い説明を取得します
     * @return 長い説明
     */
    public String getLongDescription() {
        return _mLongDescription;
    }

    /**
     * 優先度 取得
     *
     * @return 優先度
     */
    public int getPriority() {
        return _mPriority;
    }

    /**
     * 簡略説明を取得します
     * @return 簡略説明
     */
    public String getShortDescription() {
        return _mShortDescription;
    }

    /**
     * タイトル取得
     *
     * @return タイトル
     */
    public String getTitle() {
        return _mTitle;
    }

    /**
     * 種類取得
     *
     * @return 種類
     */
    public int getType() {
        return _mType;
    }

    /**
     * カテゴリーをセットします
     *
     * @param mCategory カテゴリー
     */
    public void setCategory(final String mCategory) {
        this._mCategory = mCategory;
    }

    /**
     * ディープリンクをセットします
     * @param mLinkData mLinkData
     */
    public void setDeepLinkData(final DeepLinkData mLinkData) {
        _mDeepLinkData = mLinkData;
    }

    /**
     * DeepLinkJson をセットします
     * @param mDeepLinkJson DeepLinkJson
     */
    public void setDeepLinkJson(final String mDeepLinkJson) {
        // Setting the JSON text leaves _mDeepLinkData untouched.
        this._mDeepLinkJson = mDeepLinkJson;
    }

    /**
     * アイコンの高さをセットします
     *
     * @param mIconHeight アイコンの高さ
     */
    public void setIconHeight(final int mIconHeight) {
        this._mIconHeight = mIconHeight;
    }

    /**
     * アイコン URL をセットします
     *
     * @param mIconUrl アイコン URL
     */
    public void setIconUrl(final String mIconUrl) {
        this._mIconUrl = mIconUrl;
    }

    /**
     * アイコンの幅をセットします
     *
     * @param mIconWidth アイコンの幅
     */
    public void setIconWidth(final int mIconWidth) {
        this._mIconWidth = mIconWidth;
    }

    /**
     * リンクタイプをセットします
     *
     * @param mLinkType リンクタイプ
     */
    public void setLinkType(final int mLinkType) {
        this._mLinkType = mLinkType;
    }

    /**
     * リンク URL をセットします
     *
     * @param mLinkUrl リンク URL
     */
    public void setLinkUrl(final String mLinkUrl) {
        this._mLinkUrl = mLinkUrl;
    }

    /**
     * 長い説明をセットします
     *
     * @param mLongDescription 長い説明
     */
    public void setLongDescription(final String mLongDescription) {
        this._mLongDescription = mLongDescription;
    }

    /**
     * 優先度をセットします
     *
     * @param mPriority 優先度
     */
    public void setPriority(final int mPriority) {
        this._mPriority = mPriority;
    }

    /**
     * 簡単説明をセットします
     *
     * @param mShortDescription 簡単説明
     */
    public void setShortDescription(final String mShortDescription) {
        this._mShortDescription = mShortDescription;
    }

    /**
     * タイトルをセットします
     *
     * @param mTitle タイトル
     */
    public void setTitle(final String mTitle) {
        this._mTitle = mTitle;
    }

    /**
     * 種類をセットします
     *
     * @param mType 種類
     */
    public void setType(final int mType) {
        this._mType = mType;
    }

}
