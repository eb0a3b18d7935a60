/*
 * Declares an abstract data binding for push settings that carries a bindable
 * NotificationSettingsFragment view model, a bindable PushSettingsData and one required
 * NewsSwitchCell.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.listener2.NotificationSettingsFragment;
import jp.co.weltalin.android.news.app.view.setting.NewsSwitchCell;
import jp.co.weltalin.android.news.libs.settings.data.PushSettingsData;

public abstract class PushSettingsBindingBase extends ViewDataBinding {

	// bindable
	@Bindable protected NotificationSettingsFragment viewModel;
	@Bindable protected PushSettingsData settings;

	// views
	@NonNull public final NewsSwitchCell mainSwitch;

	/**
	 * localFieldCount goes straight to ViewDataBinding and bounds how many observable objects a
	 * subclass can register; mainSwitch must already be located by the caller.
	 */
	protected PushSettingsBindingBase(Object bindingComponent, View root, int localFieldCount,
									  NewsSwitchCell mainSwitch) {
		super(bindingComponent, root, localFieldCount);

		this.mainSwitch = mainSwitch;
	}

	public abstract void setViewModel(@Nullable NotificationSettingsFragment viewModel);

	public abstract void setSettings(@Nullable PushSettingsData settings);
}
