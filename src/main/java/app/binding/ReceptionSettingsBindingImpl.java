/*
 * Keeps four NewsSwitchCell toggles in step with a ReceptionSettingsData object and routes their
 * check changes to a NotificationSettingsFragment. Setters and observed field changes only set
 * bits in mDirtyFlags under a lock and request a rebind. executeBindings later snapshots and
 * clears those bits, reads only the settings the bits call for, and pushes the results to the
 * switches. onFieldChange maps each observed settings field ID to its own bit, so one property
 * change rewrites one switch.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.listener2.NotificationSettingsFragment;
import jp.co.weltalin.android.news.R;

public class ReceptionSettingsBindingImpl extends ReceptionSettingsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.reception_setting_context, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private ChildCheckedAdapter listenerOnChildCheckedChangeAdapter;

    public ReceptionSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View[] root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ReceptionSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View[] root, Object[] bindings) {
        // Slot indices must match the layout's tagged views. Slot 2 is kept as mboundView0, and
        // slots 0, 1 and 3 to 7 go to the superclass fields. The 1 is the count of observed local
        // fields, matching the single settings registration in slot 0.
        super(bindingComponent, root[0], 1
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[0]
            , (jp.co.weltalin.android.news.app.view.setting.NewsSwitchCell) bindings[3]
            , (jp.co.weltalin.android.news.app.view.setting.NewsSwitchCell) bindings[4]
            , (jp.co.weltalin.android.news.app.view.setting.NewsSwitchCell) bindings[6]
            , (jp.co.weltalin.android.news.app.view.setting.NewsSwitchCell) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[2];
        this.mboundView0.setTag(null);
        this.dividerView.setTag(null);
        this.lightSwitch.setTag(null);
        this.soundSwitch.setTag(null);
        this.titleText.setTag(null);
        this.vibrateSwitch.setTag(null);
        this.visibleSwitch.setTag(null);
        setRootTag(root);
        // invalidateAll sets the 0x40 bit, which is part of every mask in executeBindings. The
        // first pass therefore writes every switch state and every listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops other pending bits. Nothing is lost, because
                // 0x40 alone already selects every branch.
                mDirtyFlags = 0x40L;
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
        // IDs 10 and 26 are the same IDs that setListener and setSettings pass to
        // notifyPropertyChanged. Any other ID returns false, so the caller can tell the variable
        // was not accepted.
        if (10 == variableId) {
            setListener((NotificationSettingsFragment) variable);
        }
        else if (26 == variableId) {
            setSettings((jp.co.weltalin.android.news.libs.settings.data.ReceptionSettingsData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable NotificationSettingsFragment Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setSettings(@Nullable jp.co.weltalin.android.news.libs.settings.data.ReceptionSettingsData Settings) {
        // Registers the new object in local field slot 0, which onFieldChange handles. Example:
        // setting 0x1 matches masks 0x45, 0x49, 0x61 and 0x51 but not 0x42, so all four switches
        // are re-checked while their listeners stay as they are.
        updateRegistration(0, Settings);
        this.mSettings = Settings;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSettings((jp.co.weltalin.android.news.libs.settings.data.ReceptionSettingsData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSettings(jp.co.weltalin.android.news.libs.settings.data.ReceptionSettingsData Settings, int fieldId) {
        // fieldId 0 means the whole object changed and marks all of settings dirty. IDs 21, 14, 29
        // and 28 each mark one property bit; for example, ID 21 sets 0x4, so only the 0x45
        // branches run.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 28) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the clear happen together under the lock. A change that lands
            // during this pass sets fresh bits for the next rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NotificationSettingsFragment listener = mListener;
        jp.co.weltalin.android.news.libs.settings.data.ReceptionSettingsData settings = mSettings;
        boolean settingsLightsEnabled = false;
        boolean settingsPushDialogEnabled = false;
        boolean settingsSoundEnabled = false;
        ChildCheckedAdapter listenerOnChildCheckedChange = null;
        boolean settingsVibrationEnabled = false;

        // 0x7d covers every bit except the listener bit 0x2, so an update that only changes the
        // listener skips all settings reads.
        if ((dirtyFlags & 0x7dL) != 0) {


            if ((dirtyFlags & 0x45L) != 0) {
                    // With null settings each boolean keeps its false default, so the matching
                    // switch is set unchecked.
                    if (settings != null) {
                        // read settings.pushDialogEnabled
                        settingsPushDialogEnabled = settings.isPushDialogEnabled();
                    }
            }
            if ((dirtyFlags & 0x49L) != 0) {
                    if (settings != null) {
                        // read settings.lightsEnabled
                        settingsLightsEnabled = settings.isLightsEnabled();
                    }
            }
            if ((dirtyFlags & 0x61L) != 0) {
                    if (settings != null) {
                        // read settings.soundEnabled
                        settingsSoundEnabled = settings.isSoundEnabled();
                    }
            }
            if ((dirtyFlags & 0x51L) != 0) {
                    if (settings != null) {
                        // read settings.vibrationEnabled
                        settingsVibrationEnabled = settings.isVibrationEnabled();
                    }
            }
        }
        // 0x42 is the listener bit plus invalidate-all. One adapter is created lazily and
        // re-pointed at each new listener. A null listener leaves the local null, which clears the
        // switches' callbacks below.
        if ((dirtyFlags & 0x42L) != 0) {

            if (listener != null) {
                listenerOnChildCheckedChange = (((listenerOnChildCheckedChangeAdapter == null) ? (listenerOnChildCheckedChangeAdapter = new ChildCheckedAdapter()) : listenerOnChildCheckedChangeAdapter).withListener(listener));
            }
        }
        if ((dirtyFlags & 0x45L) != 0) {

            this.lightSwitch.setChecked(settingsPushDialogEnabled);
        }
        if ((dirtyFlags & 0x42L) != 0) {

            this.lightSwitch.setOnChildCheckedChangeListener(listenerOnChildCheckedChange);
            this.soundSwitch.setOnChildCheckedChangeListener(listenerOnChildCheckedChange);
            this.vibrateSwitch.setOnChildCheckedChangeListener(listenerOnChildCheckedChange);
            this.visibleSwitch.setOnChildCheckedChangeListener(listenerOnChildCheckedChange);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            this.soundSwitch.setChecked(settingsLightsEnabled);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.vibrateSwitch.setChecked(settingsSoundEnabled);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            this.visibleSwitch.setChecked(settingsVibrationEnabled);
        }
    }
    // callback impls
    public static class ChildCheckedAdapter implements jp.co.weltalin.android.news.app.view.setting.NewsSwitchCell.OnSwitchCheckedListener {
        private NotificationSettingsFragment listener;
        public ChildCheckedAdapter(){
        }
        @Override
        public void onSwitchChecked(int p0,boolean arg1) {
            // listener is assigned only through withListener, and executeBindings calls that only
            // with a non-null listener.
            this.listener.onSwitchChecked(p0,arg1);
        }
        public ChildCheckedAdapter withListener(NotificationSettingsFragment listener) {
            this.listener = listener;
            return listener == null ? null : this;
        }
    }
    // dirty flag
    // bits: 0x1 settings, 0x2 listener, 0x4 pushDialogEnabled, 0x8 lightsEnabled,
    // 0x10 vibrationEnabled, 0x20 soundEnabled, 0x40 invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
