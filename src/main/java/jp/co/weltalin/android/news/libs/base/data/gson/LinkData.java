/*
 * Read-only link entry that Gson fills from the "type" and "url" keys. It has no setters, so
 * values come only from deserialization, and an absent type reads as 0.
 */
package jp.co.weltalin.android.news.libs.base.data.gson;

import com.google.gson.annotations.SerializedName;

public class LinkData {
	@SerializedName("type")
	private int _mType;
	@SerializedName("url")
	private String _mUrl;

	public int getType() {
		return _mType;
	}

	public String getUrl() {
		return _mUrl;
	}

	@Override
	public String toString() {
		return "LinkData{" +
				"_mUrl='" + _mUrl + '\'' +
				", _mType=" + _mType +
				'}';
	}
}
