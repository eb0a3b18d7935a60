/*
 * Declares the data-binding contract for a settings row with a title, a container and a switch
 * cell. The view references are fixed at construction, while the three @Bindable variables are
 * supplied afterwards through the abstract setters, which a concrete subclass implements.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.listener2.NotificationSettingsFragment;
import jp.co.weltalin.android.news.app.view.setting.NewsSwitchCell;
import jp.co.weltalin.android.news.libs.settings.data.PushSettingsData;
import jp.co.weltalin.android.news.libs.settings.data.ReceptionSettingsData;

public abstract class SettingsSwitchBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final NewsSwitchCell switchCell;

  @NonNull
  public final TextView titleText;

  /**
   * Holds a NotificationSettingsFragment, the same type that setSettings accepts.
   */
  @Bindable
  protected NotificationSettingsFragment settingsData;

  @Bindable
  protected PushSettingsData pushSettings;

  @Bindable
  protected ReceptionSettingsData receptionSettings;

  protected SettingsSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull TextView titleText, @NonNull LinearLayout container,
      @NonNull NewsSwitchCell switchCell) {
    // The binding component, root and local field count go straight to ViewDataBinding. The view
    // fields are assigned next, before a subclass constructor body runs.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.container = container;
    this.switchCell = switchCell;
  }

  public abstract void setSettings(@Nullable NotificationSettingsFragment settings);

  public abstract void setPushSettings(@Nullable PushSettingsData pushSettings);

  public abstract void setReceptionSettings(@Nullable ReceptionSettingsData receptionSettings);
}
