/*
 * Drives three switch cells from a push-settings object and routes their check changes to a
 * fragment. setItem and setSettings store their values and set bits in mDirtyFlags, and property
 * changes reported by the registered settings object set finer bits through onFieldChange.
 * executeBindings then takes a snapshot of the flags, clears them, and updates only the views
 * whose bits are set. Bit 0x1 stands for the settings object, 0x2 for the item, 0x4, 0x8 and 0x10
 * for the morning, noon and evening properties, and 0x20 for a full refresh.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.listener2.NotificationSettingsFragment;
import jp.co.weltalin.android.news.app.view.NewsTextView;

public class PushSettingsBinding4 extends PushSettingsBinding3  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final NewsTextView titleText;
    @NonNull
    private final android.view.View divider;
    @NonNull
    private final NewsTextView subtitleText;
    /**
     * Created on the first bind that has a non-null item and reused afterwards; later binds only
     * swap its target fragment.
     */
    private ChildCheckedRelay relay;
    /**
     * Starts at -1, so every bit is set until the constructor's invalidateAll narrows it to 0x20.
     * Every read and write of it happens under synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public PushSettingsBinding4(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // mapBindings collects the layout's seven views into an array indexed 0 to 6, which the
        // private constructor casts to their view types.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 7, sIncludes, sViewsWithIds));
    }
    private PushSettingsBinding4(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The 1 is the number of observed local fields; only slot 0 is used, registered by
        // setSettings.
        super(bindingComponent, roots[0], 1
            , (jp.co.weltalin.android.news.app.view.setting.NewsSwitchCell) bindings[5]
            , (jp.co.weltalin.android.news.app.view.setting.NewsSwitchCell) bindings[3]
            , (jp.co.weltalin.android.news.app.view.setting.NewsSwitchCell) bindings[4]
            , (jp.co.weltalin.android.news.app.view.NewsLinearLayout) bindings[2]
            );
        this.titleText = (NewsTextView) bindings[0];
        this.titleText.setTag(null);
        this.divider = (android.view.View) bindings[1];
        this.divider.setTag(null);
        this.subtitleText = (NewsTextView) bindings[6];
        this.subtitleText.setTag(null);
        this.alertSwitch.setTag(null);
        this.mailSwitch.setTag(null);
        this.badgeSwitch.setTag(null);
        this.settingsContainer.setTag(null);
        setRootTag(roots);
        // Marks the binding for a full first pass, so the first executeBindings gives every switch
        // its state and listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 10 and 23 are the same ids that setItem and setSettings pass to notifyPropertyChanged.
        // Any other id returns false without touching any state.
        if (10 == variableId) {
            setItem((NotificationSettingsFragment) variable);
        }
        else if (23 == variableId) {
            setSettings((jp.co.weltalin.android.news.libs.settings.data.PushSettingsData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable NotificationSettingsFragment Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setSettings(@Nullable jp.co.weltalin.android.news.libs.settings.data.PushSettingsData Settings) {
        // Registers Settings as observed field 0, so its later property changes arrive through
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Settings);
        this.settings = Settings;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSettings((jp.co.weltalin.android.news.libs.settings.data.PushSettingsData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSettings(jp.co.weltalin.android.news.libs.settings.data.PushSettingsData Settings, int fieldId) {
        // fieldId 0 reports that the whole object changed, so every switch is rebound; each other
        // id maps to one property bit. Returning true asks for a rebind, while false leaves the
        // change ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 17) {
            // settings.newspaperMorningEnabled
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 18) {
            // settings.newspaperNoonEnabled
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 16) {
            // settings.newspaperEveningEnabled
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a change that arrives during
            // binding sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean booleanSettingsNewspaperEveningEnabled = false;
        boolean booleanSettingsNewspaperNoonEnabled = false;
        NotificationSettingsFragment Item = this.item;
        boolean booleanSettingsNewspaperMorningEnabled = false;
        jp.co.weltalin.android.news.libs.settings.data.PushSettingsData Settings = this.settings;
        app.binding.PushSettingsBinding4.ChildCheckedRelay ItemEmpty = null;

        // 0x22 means the item changed or a full refresh is due. A null item gives a null listener,
        // which detaches the relay from all three switches.
        if ((dirtyFlags & 0x22L) != 0) {
            ItemEmpty = (Item != null) ? ((relay == null) ? (relay = new app.binding.PushSettingsBinding4.ChildCheckedRelay()).withListener(Item) : relay.withListener(Item)) : null;
        }
        // 0x3d combines every settings-related bit with 0x20. When Settings is null, the booleans
        // stay false and the switches show unchecked.
        if ((dirtyFlags & 0x3dL) != 0) {

                if ((dirtyFlags & 0x31L) != 0) {
                        if (Settings != null) {
                            // read settings.newspaperEveningEnabled
                            booleanSettingsNewspaperEveningEnabled = Settings.isNewspaperEveningEnabled();
                        }
                }
                if ((dirtyFlags & 0x29L) != 0) {
                        if (Settings != null) {
                            // read settings.newspaperNoonEnabled
                            booleanSettingsNewspaperNoonEnabled = Settings.isNewspaperNoonEnabled();
                        }
                }
                if ((dirtyFlags & 0x25L) != 0) {
                        if (Settings != null) {
                            // read settings.newspaperMorningEnabled
                            booleanSettingsNewspaperMorningEnabled = Settings.isNewspaperMorningEnabled();
                        }
                }
        }
        // Each switch has its own mask: alert uses 0x31 (settings, evening, full refresh), mail
        // uses 0x25 (morning) and badge uses 0x29 (noon). For example, a noon-only change sets
        // 0x8, which matches only 0x29, so only badgeSwitch is rebound.
        if ((dirtyFlags & 0x31L) != 0) {
            this.alertSwitch.setChecked(booleanSettingsNewspaperEveningEnabled);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.alertSwitch.setOnChildCheckedChangeListener(ItemEmpty);
            this.mailSwitch.setOnChildCheckedChangeListener(ItemEmpty);
            this.badgeSwitch.setOnChildCheckedChangeListener(ItemEmpty);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.mailSwitch.setChecked(booleanSettingsNewspaperMorningEnabled);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.badgeSwitch.setChecked(booleanSettingsNewspaperNoonEnabled);
        }
    }
    public static class ChildCheckedRelay implements jp.co.weltalin.android.news.app.view.setting.NewsSwitchCell.OnSwitchCheckedListener{
        private NotificationSettingsFragment listener;
        @Override
        public void onSwitchChecked(int switchId, boolean isChecked) {
            // listener is non-null whenever the relay has been handed to a switch, since
            // withListener returns null for a null listener.
            listener.onSwitchChecked(switchId, isChecked);
        }

        public ChildCheckedRelay withListener(NotificationSettingsFragment listener) {
            this.listener = listener;
            return listener == null ? null : this;
        }
     }
}
