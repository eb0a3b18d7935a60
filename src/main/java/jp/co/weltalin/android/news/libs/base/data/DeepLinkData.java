/*
 * Holds a service code and an article id, read by Gson under either a capitalized or a lower-case
 * key. Two instances are equal when both strings match, and a null field matches only another
 * null.
 */
package jp.co.weltalin.android.news.libs.base.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class DeepLinkData {
	/**
	 * Either key fills this field when reading, and Gson writes it back under "ServiceCode".
	 */
	@SerializedName(value = "ServiceCode", alternate = "serviceCode")
	private String _mServiceCode;

	@SerializedName(value = "Id", alternate = "id")
	private String _mArticleId;

	public String getArticleId() {
		return _mArticleId;
	}

	public String getServiceCode() {
		return _mServiceCode;
	}

	public void setArticleId(String articleId) {
		_mArticleId = articleId;
	}

	public void setServiceCode(String serviceCode) {
		_mServiceCode = serviceCode;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DeepLinkData)) return false;
		DeepLinkData target = (DeepLinkData) o;
		return TextUtils.equals(_mArticleId, target.getArticleId())
				&& TextUtils.equals(_mServiceCode, target.getServiceCode());
	}

	@Override
	public String toString() {
		return "DeepLinkData{" +
				"_mServiceCode='" + _mServiceCode + '\'' +
				", _mArticleId='" + _mArticleId + '\'' +
				'}';
	}
}
