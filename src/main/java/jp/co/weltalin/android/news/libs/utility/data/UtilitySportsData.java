/*
 * Holds a sports entry read from JSON by Gson: title, description, icon image and an optional link
 * whose url getLinkUrl returns, or null without a link.
 */
package jp.co.weltalin.android.news.libs.utility.data;

import com.google.gson.annotations.SerializedName;

import jp.co.weltalin.android.news.libs.base.data.ImageData;

@SuppressWarnings("unused")
public class UtilitySportsData {
	/** タイトル */
	@SerializedName("title")
	private String _mTitle;
	/** 説明 */
	@SerializedName("description")
	private String _mDescription;
	/** アイコン */
	@SerializedName("icon")
	private ImageData _mIcon;
    @SerializedName("link")
    private UtilityLinkData _mLink;

    public String getTitle() {
        return _mTitle;
    }

    public String getDescription() {
        return _mDescription;
    }

    public ImageData getIcon() {
    	return _mIcon;
    }

    public String getLinkUrl() {
        return _mLink != null ? _mLink.getUrl() : null;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UtilitySportsData) {
            UtilitySportsData data = (UtilitySportsData) o;
            // A null link url or null title on this object matches any value on the other. For
            // example, this object with no link and title "A" equals one with link "x" and title
            // "A", but not the reverse, because that object's "x" must then equal a null url.
            return (getLinkUrl() == null || getLinkUrl().equals(data.getLinkUrl()))
                    && (_mTitle == null || _mTitle.equals(data._mTitle));
        }
        return false;
    }

    @Override
    public String toString() {
    	return super.toString() + ", title: " + _mTitle +
        		", description: " + _mDescription + ", icon: {" + _mIcon + "}, linkUrl: " + _mLink;
    }
}
