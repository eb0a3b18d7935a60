/*
 * Binds a scrolling push-notification settings screen whose six included sections each have their
 * own data binding. Three variables, the NotificationSettingsFragment, PushSettingsData and
 * ReceptionSettingsData, arrive through setters or setVariable. Each setter marks a bit in
 * mDirtyFlags and requests a rebind. executeBindings then reads and clears those bits, forwards
 * the variables to the included bindings, shows or hides the container and checks the switch from
 * the push-enabled flag, and finally runs each included binding. The two data objects are
 * observed, so their change events also set dirty bits.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.listener2.NotificationSettingsFragment;
import jp.co.weltalin.android.news.app.view.setting.NewsSwitchCell;
import jp.co.weltalin.android.news.libs.settings.data.PushSettingsData;
import jp.co.weltalin.android.news.libs.settings.data.ReceptionSettingsData;
import jp.co.weltalin.android.news.R;

public class PushSettingsFragmentBinding extends SettingsSwitchBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are twelve binding slots. The six included layouts sit under the view at index 3
        // and fill slots 5 through 10 in the order listed, so the disaster section lands in slot 5
        // and the reception section in slot 10.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(3,
            new String[] {"fragment_setting_push_merge_disaster", "fragment_setting_push_merge_extra", "fragment_setting_push_merge_newspaper", "fragment_setting_push_merge_selection", "fragment_setting_push_merge_local", "fragment_setting_push_merge_reception"},
            new int[] {5, 6, 7, 8, 9, 10},
            new int[] {R.layout.fragment_setting_push_merge_disaster, R.layout.fragment_setting_push_merge_extra, R.layout.fragment_setting_push_merge_newspaper, R.layout.fragment_setting_push_merge_selection, R.layout.fragment_setting_push_merge_local, R.layout.fragment_setting_push_merge_reception});
        // headerItemText is located by its view id and stored in slot 11, which the private
        // constructor hands to the superclass as a TextView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerItemText, 11);
    }
    // views
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @Nullable
    private final TextItemBinding mboundView4;
    @Nullable
    private final PushSettingsBinding mboundView5;
    @Nullable
    private final PushSettingsBinding2 mboundView6;
    @Nullable
    private final PushSettingsBinding3 mboundView7;
    @Nullable
    private final PushSettingsBinding5 mboundView8;
    @Nullable
    private final PushSettingsBindingBase mboundView9;
    @Nullable
    private final ReceptionSettingsBinding mboundView10;
    // listeners
    private CheckedListener checkedListener;

    // dirty flags of pending bindings
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root using these two tables and returns the 12-slot array that the
     * private constructor reads by index.
     */
    public PushSettingsFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    /**
     * Handles local field 1. A whole-object change marks 0x2, like setPushSettings does. Field 22
     * marks 0x8, which only the 0x1a mask includes, so it refreshes the container and the switch
     * without re-sending pushSettings to the included bindings.
     */
    private boolean onPushChanged(PushSettingsData Push, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handles local field 0. Only whole-object changes count, and they mark 0x1 so that
     * mboundView10 gets the reception data again.
     */
    private boolean onReceptionChanged(ReceptionSettingsData Reception, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * This setter calls no updateRegistration, so only an explicit set marks 0x4. The next pass
     * then re-sends the fragment to every included binding and rewires the switch listener.
     */
    @Override
    public void setSettings(@Nullable NotificationSettingsFragment Settings) {
        this.settingsData = Settings;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    /**
     * updateRegistration puts the new object in observation slot 1, replacing any earlier one, so
     * its change events reach onFieldChange as local field 1.
     */
    @Override
    public void setPushSettings(@Nullable PushSettingsData PushSettings) {
        updateRegistration(1, PushSettings);
        this.pushSettings = PushSettings;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setReceptionSettings(@Nullable ReceptionSettingsData ReceptionSettings) {
        updateRegistration(0, ReceptionSettings);
        this.receptionSettings = ReceptionSettings;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    /**
     * The bits are: 0x1 reception set, 0x2 push set or changed, 0x4 fragment set, 0x8 push field
     * 22, and 0x10 full invalidation, which every mask below includes. For example, after
     * setPushSettings only 0x2 is set. Masks 0x12 and 0x1a match while 0x14 and 0x11 do not, so
     * pushSettings goes to five included bindings and the switch refreshes, while the listeners
     * and the reception data are left alone.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setter that runs while bindings are
        // being applied sets fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NotificationSettingsFragment settings = this.settingsData;
        ReceptionSettingsData receptionSettings = this.receptionSettings;
        PushSettingsData pushSettings = this.pushSettings;
        boolean pushSettingsPushEnabled = false;
        int pushSettingsPushEnabledViewVISIBLEViewGONE = 0;
        CheckedListener checkedListenerWithSettings = null;

        if ((dirtyFlags & 0x14L) != 0) {
            if (settings != null) {
                CheckedListener checkedListener = this.checkedListener;
                // One CheckedListener is created on first use and then reused, with withSettings
                // only swapping its target. With a null fragment this value stays null, so the
                // switch listener is cleared below.
                checkedListenerWithSettings = (((checkedListener == null) ? (this.checkedListener = new CheckedListener()) : checkedListener)).withSettings(settings);
            }
        }
        // A null pushSettings counts as disabled, which gives GONE for the container and an
        // unchecked switch.
        if ((dirtyFlags & 0x1aL) != 0) {
            pushSettingsPushEnabled = (pushSettings != null) ? pushSettings.isPushEnabled() : false;
        if((dirtyFlags & 0x1aL) != 0) {
            if(pushSettingsPushEnabled) {
                        dirtyFlags |= 0x40L;
            }
            else {
                        dirtyFlags |= 0x20L;
            }
        }
            pushSettingsPushEnabledViewVISIBLEViewGONE = pushSettingsPushEnabled ? View.VISIBLE : View.GONE;
        }
        // The fragment reaches each included binding through a differently named setter; for
        // example, mboundView10 takes it as listener and mboundView9 as viewModel.
        if ((dirtyFlags & 0x14L) != 0) {
            this.mboundView5.setSettingsCallback(settings);
            this.mboundView6.setListener(settings);
            this.mboundView7.setItem(settings);
            this.mboundView8.setListener(settings);
            this.mboundView9.setViewModel(settings);
            this.mboundView10.setListener(settings);
            this.switchCell.setOnChildCheckedChangeListener(checkedListenerWithSettings);
        }
        // mboundView10 is not in this group; it receives ReceptionSettingsData under the 0x11 mask
        // instead.
        if ((dirtyFlags & 0x12L) != 0) {
            this.mboundView5.setPushSettings(pushSettings);
            this.mboundView6.setData(pushSettings);
            this.mboundView7.setSettings(pushSettings);
            this.mboundView8.setSettings(pushSettings);
            this.mboundView9.setSettings(pushSettings);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.mboundView10.setSettings(receptionSettings);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.container.setVisibility(pushSettingsPushEnabledViewVISIBLEViewGONE);
            this.switchCell.setChecked(pushSettingsPushEnabled);
        }
        // Included bindings run after their variables are set, so they apply the values just
        // passed in during this same pass.
        executeBindingsOn(mboundView5);
        executeBindingsOn(mboundView6);
        executeBindingsOn(mboundView7);
        executeBindingsOn(mboundView8);
        executeBindingsOn(mboundView9);
        executeBindingsOn(mboundView10);
    }
    // Listener Stub Implementations
    public static class CheckedListener implements NewsSwitchCell.OnSwitchCheckedListener {
        private NotificationSettingsFragment settings;
        /**
         * Forwards switch changes to the fragment given by the last withSettings call.
         */
        @Override
        public void onSwitchChecked(int position, boolean checked) {
            NotificationSettingsFragment settings = this.settings;
            settings.onSwitchChecked(position, checked);
        }
        /**
         * Returns null rather than this when settings is null, so the result can be passed
         * straight to a setter to clear a listener.
         */
        public CheckedListener withSettings(NotificationSettingsFragment settings) {
            this.settings = settings;
            return settings == null ? null : this;
        }
    }

    /**
     * Reports pending work if this binding has any dirty bit or if any of the six included
     * bindings does, checked in slot order.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView5.hasPendingBindings()) {
            return true;
        }
        if (mboundView6.hasPendingBindings()) {
            return true;
        }
        if (mboundView7.hasPendingBindings()) {
            return true;
        }
        if (mboundView8.hasPendingBindings()) {
            return true;
        }
        if (mboundView9.hasPendingBindings()) {
            return true;
        }
        if (mboundView10.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * 0x10 is in every mask, so the next executeBindings updates all views. The flags are
     * replaced, not merged, and each included binding is invalidated too.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        mboundView5.invalidateAll();
        mboundView6.invalidateAll();
        mboundView7.invalidateAll();
        mboundView8.invalidateAll();
        mboundView9.invalidateAll();
        mboundView10.invalidateAll();
        requestRebind();
    }

    /**
     * localFieldId matches the slot passed to updateRegistration, 0 for reception and 1 for push;
     * any other id reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onReceptionChanged((ReceptionSettingsData) object, fieldId);
            case 1 :
                return onPushChanged((PushSettingsData) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView5.setLifecycleOwner(lifecycleOwner);
        mboundView6.setLifecycleOwner(lifecycleOwner);
        mboundView7.setLifecycleOwner(lifecycleOwner);
        mboundView8.setLifecycleOwner(lifecycleOwner);
        mboundView9.setLifecycleOwner(lifecycleOwner);
        mboundView10.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Ids 10, 26 and 23 match the values that the corresponding setters pass to
     * notifyPropertyChanged. Any other id returns false and leaves the binding unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (10 == variableId) {
            setSettings((NotificationSettingsFragment) variable);
        }
        else if (26 == variableId) {
            setReceptionSettings((ReceptionSettingsData) variable);
        }
        else if (23 == variableId) {
            setPushSettings((PushSettingsData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Local field count 2 covers the reception and push observation slots. Slots 11, 3 and 2
     * become the superclass's TextView, LinearLayout and NewsSwitchCell.
     */
    private PushSettingsFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
        , (TextView) bindings[11]
        , (android.widget.LinearLayout) bindings[3]
        , (NewsSwitchCell) bindings[2]
        );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Slot 4 may be empty, in which case mboundView4 stays null instead of wrapping a
        // TextItemBinding.
        this.mboundView4 = bindings[4] != null ? TextItemBinding.bind((android.view.View) bindings[4]) : null;
        this.mboundView5 = (app.binding.PushSettingsBinding) bindings[5];
        setContainedBinding(this.mboundView5);
        this.mboundView6 = (app.binding.PushSettingsBinding2) bindings[6];
        setContainedBinding(this.mboundView6);
        this.mboundView7 = (app.binding.PushSettingsBinding3) bindings[7];
        setContainedBinding(this.mboundView7);
        this.mboundView8 = (app.binding.PushSettingsBinding5) bindings[8];
        setContainedBinding(this.mboundView8);
        this.mboundView9 = (app.binding.PushSettingsBindingBase) bindings[9];
        setContainedBinding(this.mboundView9);
        this.mboundView10 = (app.binding.ReceptionSettingsBinding) bindings[10];
        setContainedBinding(this.mboundView10);
        this.container.setTag(null);
        this.switchCell.setTag(null);
        setRootTag(root);
        // invalidateAll runs last because it calls into mboundView5 through mboundView10, which
        // must already be assigned.
        invalidateAll();
    }

}
