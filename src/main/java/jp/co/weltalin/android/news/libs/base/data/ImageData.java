/*
 * Describes one image by URL and pixel size, filled by Gson under several key spellings, and
 * Serializable with its plain fields. Equality compares width, height and URL, and a null URL
 * matches only another null.
 */
package jp.co.weltalin.android.news.libs.base.data;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageData implements Serializable {
	@SerializedName(value = "width", alternate = "Width")
	private int _mWidth;
	@SerializedName(value = "height", alternate = "Height")
	private int _mHeight;
	/**
	 * "url" is the key written out; "Url", "Uri" and "uri" are also accepted when reading.
	 */
	@SerializedName(alternate = {"Url", "Uri", "uri"}
			, value = "url")
	private String _mUrl;

	/**
	 * Gives a placeholder with an empty URL and a size of 0 by 0. It equals any other placeholder
	 * but not a default-constructed ImageData, because that one's URL is null and
	 * TextUtils.equals("", null) is false.
	 */
	public static ImageData emptyImage(){
		ImageData imgData = new ImageData();
		imgData.setUrl("");
		imgData.setWidth(0);
		imgData.setHeight(0);
		return imgData;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ImageData)) return false;
		ImageData target = (ImageData) o;
		return _mHeight == target.getHeight()
				&& _mWidth == target.getWidth()
				&& TextUtils.equals(_mUrl, target.getUrl());
	}

	public int getHeight() {
		return _mHeight;
	}

	public void setHeight(int height) {
		_mHeight = height;
	}

	@Nullable
	public String getUrl() {
		return _mUrl;
	}

	public void setUrl(String url) {
		_mUrl = url;
	}

	public int getWidth() {
		return _mWidth;
	}

	public void setWidth(int width) {
		_mWidth = width;
	}

	@Override
	public String toString() {
		return "url: " + _mUrl +
				", width: " + _mWidth +
				", height: " + _mHeight;
	}
}
