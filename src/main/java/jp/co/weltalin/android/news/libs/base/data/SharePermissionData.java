/*
 * Wraps the integer "comment" permission from JSON, where only the value 1 counts as permitted.
 * Instance equality compares that integer. The static equals adds null handling: two nulls match,
 * and a null against a non-null does not.
 */
package jp.co.weltalin.android.news.libs.base.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SharePermissionData implements Serializable {
	@SerializedName("comment")
	private int _mComment;

	public SharePermissionData() {}

	/**
	 * Stores the raw value as given, so any number other than 1, such as 2, makes hasComment
	 * false.
	 */
	public SharePermissionData(int hasComment) {
		_mComment = hasComment;
	}

	public static boolean equals(SharePermissionData a, SharePermissionData b) {
		return (a == null && b == null) || (a != null && a.equals(b));
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SharePermissionData)) return false;
		SharePermissionData target = (SharePermissionData) o;
		return _mComment == target._mComment;
	}

	@Override
	public String toString() {
		return new StringBuilder(getClass().getSimpleName())
				.append("{")
				.append(", _mComment=").append(_mComment)
				.append('}')
				.toString();
	}

	/**
	 * コメント権限の値が 1 のとき true
	 */
	public boolean hasComment() {
		return _mComment == 1;
	}

	public void setHasComment(int state) {
		_mComment = state;
	}
}
