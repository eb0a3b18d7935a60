/*
 * Share details for an item, filled by Gson: a title, a URL and a permission block. The title
 * passes through EntityReferenceDeserializer while it is read. getPermission never returns null,
 * so callers can test permissions without a null check, while equals still tells an absent
 * permission from a present one.
 */
package jp.co.weltalin.android.news.libs.base.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jp.co.weltalin.android.news.libs.gson.EntityReferenceDeserializer;

public class ShareData implements Serializable {
	@SerializedName("permission")
	private SharePermissionData _mPermission;
	@SerializedName("title")
	@JsonAdapter(EntityReferenceDeserializer.class)
	private String _mTitle;
	@SerializedName("url")
	private String _mUrl;

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ShareData)) return false;
		ShareData target = (ShareData) o;

		// Title and URL are compared null-safely. Permissions match when both are null or when
		// SharePermissionData.equals says they are equal.
		return TextUtils.equals(_mTitle, target._mTitle)
				&& TextUtils.equals(_mUrl, target._mUrl)
				&& ((_mPermission == null && target._mPermission == null)
					|| (_mPermission != null && _mPermission.equals(target._mPermission)));
	}

	@NonNull
	@Override
	public String toString() {
		return new StringBuilder(getClass().getSimpleName())
				.append("{")
				.append("_mPermission=").append(_mPermission)
				.append(", _mTitle='").append(_mTitle).append('\'')
				.append(", _mUrl='").append(_mUrl).append('\'')
				.append('}')
				.toString();
	}

	@NonNull
	public SharePermissionData getPermission() {
		// A missing permission yields a fresh default whose comment value is 0, so hasComment is
		// false. The field itself stays null, and equals still treats it as absent.
		return _mPermission == null
				? new SharePermissionData()
				: _mPermission;
	}

	public String getTitle() {
		return _mTitle;
	}

	public String getUrl() {
		return _mUrl;
	}

	public void setPermission(SharePermissionData permission) {
		_mPermission = permission;
	}

	public void setTitle(String title) {
		_mTitle = title;
	}

	public void setUrl(String url) {
		_mUrl = url;
	}
}
