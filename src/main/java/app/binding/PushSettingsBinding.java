/*
 * Abstract data-binding base that exposes a NewsLinearLayout and a NewsSwitchCell. It declares two
 * bindable variables, a NotificationSettingsFragment callback and PushSettingsData, whose setters
 * subclasses implement.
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

public abstract class PushSettingsBinding extends ViewDataBinding {
    // views
    @NonNull
    public final NewsLinearLayout disasterLayout;
    @NonNull
    public final NewsSwitchCell pushSwitch;
    // variables
    @Bindable
    protected NotificationSettingsFragment mSettingsCallback;
    @Bindable
    protected PushSettingsData mPushSettings;

    /**
     * The view passed as container is stored in disasterLayout; the binding component, root and
     * local field count go unchanged to ViewDataBinding.
     */
    protected PushSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , NewsLinearLayout container
        , NewsSwitchCell pushSwitch
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.disasterLayout = container;
        this.pushSwitch = pushSwitch;
    }

    /**
     * Both setters accept null; how a null value is applied is left to the subclass.
     */
    public abstract void setSettingsCallback(@Nullable NotificationSettingsFragment SettingsCallback);

    public abstract void setPushSettings(@Nullable PushSettingsData PushSettings);
}
