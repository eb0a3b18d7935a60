/*
 * Declares the data-binding base for a push-settings view. It holds three switch cells and their
 * container, plus two bindable variables, a fragment and a settings object. The setters for both
 * variables are left abstract for a subclass to implement.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.listener2.NotificationSettingsFragment;
import jp.co.weltalin.android.news.app.view.NewsLinearLayout;
import jp.co.weltalin.android.news.app.view.setting.NewsSwitchCell;
import jp.co.weltalin.android.news.libs.settings.data.PushSettingsData;

public abstract class PushSettingsBinding3 extends ViewDataBinding {

    @NonNull
    public final NewsSwitchCell alertSwitch;

    @NonNull
    public final NewsSwitchCell badgeSwitch;

    @NonNull
    public final NewsSwitchCell mailSwitch;

    @NonNull
    public final NewsLinearLayout settingsContainer;
    @Bindable
    protected NotificationSettingsFragment item;
    @Bindable
    protected PushSettingsData settings;

    /**
     * _localFieldCount tells ViewDataBinding how many observable fields the subclass will register
     * for change tracking.
     */
    protected PushSettingsBinding3(Object _bindingComponent, View _root, int _localFieldCount,
                                   NewsSwitchCell alertSwitch, NewsSwitchCell badgeSwitch, NewsSwitchCell mailSwitch,
                                   NewsLinearLayout settingsContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.alertSwitch = alertSwitch;
        this.badgeSwitch = badgeSwitch;
        this.mailSwitch = mailSwitch;
        this.settingsContainer = settingsContainer;
    }

    public abstract void setItem(@Nullable NotificationSettingsFragment item);

    public abstract void setSettings(@Nullable PushSettingsData settings);
}
