/*
 * Data-binding adapter that lets a layout's "expanded" attribute drive a NewsLinearLayout. On each
 * binding update, true calls expand and false calls collapse.
 */
package jp.co.weltalin.android.news.libs.binding;

import androidx.databinding.BindingAdapter;

import jp.co.weltalin.android.news.app.view.NewsLinearLayout;

public class PushSettingsBindingAdapter {

	@BindingAdapter("expanded")
	public static void setExpanded(NewsLinearLayout view, boolean expanded) {
		if (expanded) {
			view.expand();
		} else {
			view.collapse();
		}
	}
}
