/*
 * Declares an abstract data-binding class around one NewsSwitchCell, with a PushSettingsData value
 * and a NotificationSettingsFragment listener as bindable fields. The constructor passes the
 * binding component, root and local field count through to ViewDataBinding and keeps the switch
 * cell. Subclasses must implement the two setters.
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

public abstract class PushSettingsBinding5 extends ViewDataBinding {
    @NonNull
    public final NewsSwitchCell cellView;
    @Bindable
    protected PushSettingsData mSettings;
    @Bindable
    protected NotificationSettingsFragment mListener;

    protected PushSettingsBinding5(Object _bindingComponent, View _root, int _localFieldCount,
        NewsSwitchCell switchCell
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cellView = switchCell;
    }
    public abstract void setSettings(@Nullable PushSettingsData settings);

    public abstract void setListener(@Nullable NotificationSettingsFragment listener);
}
