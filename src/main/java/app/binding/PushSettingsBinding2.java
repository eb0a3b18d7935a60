/*
 * Abstract base for a data-bound settings layout with three switch cells and a radio group, plus
 * two bindable variables: a listener fragment for user actions and the settings data that drive
 * the views. The constructor only stores the view references and passes the observed-field count
 * to ViewDataBinding; subclasses provide the setters.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.listener2.NotificationSettingsFragment;
import jp.co.weltalin.android.news.app.view.setting.NewsRadioGroupLayout;
import jp.co.weltalin.android.news.app.view.setting.NewsSwitchCell;
import jp.co.weltalin.android.news.libs.settings.data.PushSettingsData;

public abstract class PushSettingsBinding2 extends ViewDataBinding {
  @NonNull
  public final NewsSwitchCell firstSwitch;

  @NonNull
  public final NewsSwitchCell secondSwitch;

  @NonNull
  public final NewsSwitchCell thirdSwitch;

  @NonNull
  public final NewsRadioGroupLayout radioGroup;

  @Bindable
  protected NotificationSettingsFragment listener;

  @Bindable
  protected PushSettingsData data;

  protected PushSettingsBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      NewsRadioGroupLayout radioGroup, NewsSwitchCell firstSwitch, NewsSwitchCell secondSwitch,
      NewsSwitchCell thirdSwitch) {
    // _localFieldCount tells ViewDataBinding how many observable fields the subclass will
    // register.
    super(_bindingComponent, _root, _localFieldCount);
    this.radioGroup = radioGroup;
    this.firstSwitch = firstSwitch;
    this.secondSwitch = secondSwitch;
    this.thirdSwitch = thirdSwitch;
  }

  public abstract void setListener(@Nullable NotificationSettingsFragment listener);

  public abstract void setData(@Nullable PushSettingsData data);
}
