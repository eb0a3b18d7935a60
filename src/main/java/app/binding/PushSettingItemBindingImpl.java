/*
 * Keeps a NewsSwitchCell in step with a PushSettingsData object and forwards switch changes to a
 * NotificationSettingsFragment, using data binding's dirty flags. Setters and observed field
 * changes set bits in mDirtyFlags and request a rebind. executeBindings later copies and clears
 * the bits and updates only what those bits cover. Bit 1 marks a new or wholly changed settings
 * object, bit 2 a new listener, bit 4 a change to settings field 27, and bit 8 a full
 * invalidation.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.listener2.NotificationSettingsFragment;
import jp.co.weltalin.android.news.app.view.setting.NewsSwitchCell;
import jp.co.weltalin.android.news.libs.settings.data.PushSettingsData;

public class PushSettingItemBindingImpl extends PushSettingsBinding5 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final TextView mboundView0;
    @Nullable
    private ChildCheckedListener mListenerOnSwitchCheckedAndroidNewsViewSettingNewsSwitchCell;
    @NonNull
    private final View mboundView1;
    /**
     * Starts at -1, with every bit set, so hasPendingBindings is true from the start. The
     * constructor's invalidateAll then sets it to 8, which still matches both masks in
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    public PushSettingItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }

    private PushSettingItemBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // 1 is the number of local observed fields: only settings, which setSettings registers as
        // local field 0. bindings[2] becomes cellView.
        super(bindingComponent, roots[0], 1, (NewsSwitchCell) bindings[2]);
        this.mboundView0 = (TextView) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.mboundView1 = (View) bindings[1];
        this.mboundView1.setTag((Object) null);
        this.cellView.setTag((Object) null);
        this.setRootTag(roots);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 8L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onSettingChanged((PushSettingsData)object, fieldId);
            default:
                return false;
        }
    }

    /**
     * fieldId 0 sets bit 1 and fieldId 27 sets bit 4, and both cause the checked state to be
     * recomputed. Any other field returns false, so no rebind follows.
     */
    private boolean onSettingChanged(PushSettingsData settingsData, int localFieldId) {
        switch (localFieldId) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 1L;
                    return true;
                }
            default:
                if (localFieldId != 27) {
                    return false;
                } else {
                    synchronized(this) {
                        this.mDirtyFlags |= 4L;
                        return true;
                    }
                }
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // 10 and 23 are the same variable IDs that setListener and setSettings pass to
        // notifyPropertyChanged; any other ID returns false to report the variable as unknown.
        if (10 == variableId) {
            this.setListener((NotificationSettingsFragment)value);
        } else {
            if (23 != variableId) {
                variableSet = false;
                return variableSet;
            }

            this.setSettings((PushSettingsData)value);
        }

        return variableSet;
    }

    @Override
    public void setListener(@Nullable NotificationSettingsFragment Listener) {
        this.mListener = Listener;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setSettings(@Nullable PushSettingsData Settings) {
        // Registers settings as observed local field 0, so its property changes arrive in
        // onFieldChange.
        this.updateRegistration(0, Settings);
        this.mSettings = Settings;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setter that runs while
            // bindings execute adds its bit for the next pass and is not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        NotificationSettingsFragment Listener = this.mListener;
        PushSettingsData Settings = this.mSettings;
        ChildCheckedListener AndroidNewsViewSettingNewsSwitchCellListener = null;
        boolean SettingsSelectionEnabled = false;
        // 10 is bits 2|8. For example, after only setListener the flags are 2: 2 & 10 is nonzero,
        // so the listener is rewired, while 2 & 13 is zero, so the switch state is left alone. A
        // null Listener skips this block, and the cell's listener is then set to null below.
        if ((dirtyFlags & 10L) != 0L && Listener != null) {
            if (this.mListenerOnSwitchCheckedAndroidNewsViewSettingNewsSwitchCell == null) {
                AndroidNewsViewSettingNewsSwitchCellListener = new ChildCheckedListener();
                this.mListenerOnSwitchCheckedAndroidNewsViewSettingNewsSwitchCell = AndroidNewsViewSettingNewsSwitchCellListener;
            } else {
                AndroidNewsViewSettingNewsSwitchCellListener = this.mListenerOnSwitchCheckedAndroidNewsViewSettingNewsSwitchCell;
            }

            AndroidNewsViewSettingNewsSwitchCellListener = AndroidNewsViewSettingNewsSwitchCellListener.setListener(Listener);
        }

        // 13 is bits 1|4|8. A null settings object leaves SettingsSelectionEnabled false, which
        // unchecks the switch.
        if ((dirtyFlags & 13L) != 0L && Settings != null) {
            SettingsSelectionEnabled = Settings.isSelectionEnabled();
        }

        if ((dirtyFlags & 13L) != 0L) {
            this.cellView.setChecked(SettingsSelectionEnabled);
        }

        if ((dirtyFlags & 10L) != 0L) {
            this.cellView.setOnChildCheckedChangeListener(AndroidNewsViewSettingNewsSwitchCellListener);
        }

    }

    /**
     * The adapter is reused across rebinds. setListener returns null for a null fragment, so the
     * cell gets no listener at all instead of one that would call through a null fragment.
     */
    public static class ChildCheckedListener implements NewsSwitchCell.OnSwitchCheckedListener {

        private NotificationSettingsFragment value;

        @Override
        public void onSwitchChecked(int id, boolean isChecked) {
            this.value.onSwitchChecked(id, isChecked);
        }

        public PushSettingItemBindingImpl.ChildCheckedListener setListener(NotificationSettingsFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
}
