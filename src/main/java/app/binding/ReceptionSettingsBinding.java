/*
 * Abstract base for a reception-settings data binding. It holds the layout's divider, title text,
 * four switch cells and their container as final fields, and declares two bindable variables, a
 * settings object and a fragment listener, whose setters a concrete subclass implements.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.listener2.NotificationSettingsFragment;

public abstract class ReceptionSettingsBinding extends ViewDataBinding {
    @NonNull
    public final View dividerView;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final jp.co.weltalin.android.news.app.view.setting.NewsSwitchCell lightSwitch;
    @NonNull
    public final jp.co.weltalin.android.news.app.view.setting.NewsSwitchCell soundSwitch;
    @NonNull
    public final jp.co.weltalin.android.news.app.view.setting.NewsSwitchCell vibrateSwitch;
    @NonNull
    public final jp.co.weltalin.android.news.app.view.setting.NewsSwitchCell visibleSwitch;
    @Bindable
    protected jp.co.weltalin.android.news.libs.settings.data.ReceptionSettingsData mSettings;
    @Bindable
    protected NotificationSettingsFragment mListener;

    /**
     * Sets the settings variable.
     */
    public abstract void setSettings(@Nullable jp.co.weltalin.android.news.libs.settings.data.ReceptionSettingsData Settings);
    /**
     * Sets the listener variable.
     */
    public abstract void setListener(@Nullable NotificationSettingsFragment Listener);

    /**
     * The four switch arguments are stored in parameter order as lightSwitch, soundSwitch,
     * vibrateSwitch and visibleSwitch, so a caller must pass them in that order. _localFieldCount
     * is passed to the base class unchanged.
     */
    protected ReceptionSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View dividerView, android.widget.TextView titleText
        , jp.co.weltalin.android.news.app.view.setting.NewsSwitchCell firstSwitch
        , jp.co.weltalin.android.news.app.view.setting.NewsSwitchCell secondSwitch
        , jp.co.weltalin.android.news.app.view.setting.NewsSwitchCell thirdSwitch
        , jp.co.weltalin.android.news.app.view.setting.NewsSwitchCell fourthSwitch
        , LinearLayout switchContainer
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerView = dividerView;
        this.titleText = titleText;
        this.lightSwitch = firstSwitch;
        this.soundSwitch = secondSwitch;
        this.vibrateSwitch = thirdSwitch;
        this.visibleSwitch = fourthSwitch;
        this.switchContainer = switchContainer;
    }
    /**
     * Declared after the constructor, but as a final field it is still assigned exactly once
     * inside it.
     */
    @NonNull
    public final LinearLayout switchContainer;
}
