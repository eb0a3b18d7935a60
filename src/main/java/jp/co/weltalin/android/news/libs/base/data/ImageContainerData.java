/*
 * Pairs the square and wide versions of one image, as Gson maps them from the "square" and "wide"
 * keys; either one is null when its key is absent.
 */
package jp.co.weltalin.android.news.libs.base.data;

import com.google.gson.annotations.SerializedName;

public class ImageContainerData {
	@SerializedName("square")
	private ImageData _mSquareImage;
	@SerializedName("wide")
	private ImageData _mWideImage;

	public ImageData getSquareImage() {
		return _mSquareImage;
	}

	public ImageData getWideImage() {
		return _mWideImage;
	}

	@Override
	public String toString() {
		return "ImageContainerData{" +
				"_mSquareImage=" + _mSquareImage +
				", _mWideImage=" + _mWideImage +
				'}';
	}
}
