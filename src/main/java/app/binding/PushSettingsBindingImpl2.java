/*
 * Implements a data binding that drives one switch cell from a settings object and routes the
 * cell's check changes to a fragment. Setters and observed property changes only OR bits into
 * dirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock and updates only the parts they select, following the flag mapping at the end of the class.
 * The switch's listener is one cached ItemCheckedListener whose target fragment is replaced on
 * each rebind.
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

public class PushSettingsBindingImpl2 extends PushSettingsBindingBase  {

    /**
     * Both are null because nothing is mapped through includes or extra view IDs, so mapBindings
     * collects only the tagged views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final TextView titleView;
    @NonNull
    private final View divider;
    // listeners
    private ItemCheckedListener listener;

    private long dirtyFlags = -1L;
    public PushSettingsBindingImpl2(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // The 3 is the number of binding slots mapBindings fills: slot 0 holds the title text,
        // slot 1 the divider and slot 2 the switch cell handed to the superclass.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }
    private PushSettingsBindingImpl2(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The 1 reserves one observable slot, which setSettings uses through updateRegistration(0,
        // ...).
        super(bindingComponent, roots[0], 1
            , (NewsSwitchCell) bindings[2]
            );
        this.titleView = (TextView) bindings[0];
        this.titleView.setTag(null);
        this.divider = (View) bindings[1];
        this.divider.setTag(null);
        this.mainSwitch.setTag(null);
        setRootTag(roots);
        // Schedules the first bind, so the switch gets its checked state and listener even if no
        // variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (10 == variableId) {
            setViewModel((NotificationSettingsFragment) variable);
        }
        else if (23 == variableId) {
            setSettings((PushSettingsData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable NotificationSettingsFragment ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setSettings(@Nullable PushSettingsData Settings) {
        // Registering in slot 0 moves observation to the new object, so its later property changes
        // arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, Settings);
        this.settings = Settings;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onSettingsChanged((PushSettingsData) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true tells ViewDataBinding that a rebind is needed; any other fieldId is ignored
     * and returns false.
     */
    private boolean onSettingsChanged(PushSettingsData Settings, int fieldId) {
        // 0: the whole settings object changed
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        // 15: settings.localEnabled changed
        else if (fieldId == 15) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the field in one locked step means bits set by a setter while this
        // method runs are kept for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ItemCheckedListener itemEventHandlerOnChildCheckedAndroidViewViewNewsCell0 = null;
        NotificationSettingsFragment viewModel = this.viewModel;
        PushSettingsData settings = this.settings;
        boolean settingsLocalEnabled1 = false;

        // 0xa is flags 1 and 3, so the listener is rebuilt when the view model changes or on a
        // full invalidate. With a null view model the local stays null and the switch's listener
        // is cleared.
        if ((dirtyFlags & 0xaL) != 0) {
                if (viewModel != null) {
                    itemEventHandlerOnChildCheckedAndroidViewViewNewsCell0 = listener;
                    if (listener == null) {
                        itemEventHandlerOnChildCheckedAndroidViewViewNewsCell0 = new ItemCheckedListener();
                        listener = itemEventHandlerOnChildCheckedAndroidViewViewNewsCell0;
                    }
                    itemEventHandlerOnChildCheckedAndroidViewViewNewsCell0 = itemEventHandlerOnChildCheckedAndroidViewViewNewsCell0.withItem(viewModel);
                }
        }
        // 0xd is flags 0, 2 and 3. For example, after only setSettings the flags are 0x1; 0x1 &
        // 0xd is nonzero and 0x1 & 0xa is zero, so the checked state is refreshed and the listener
        // is left alone. A null settings object leaves the switch unchecked.
        if ((dirtyFlags & 0xdL) != 0) {
                if (settings != null) {
                    // read settings.isLocalEnabled()
                    settingsLocalEnabled1 = settings.isLocalEnabled();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.mainSwitch.setChecked(settingsLocalEnabled1);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.mainSwitch.setOnChildCheckedChangeListener(itemEventHandlerOnChildCheckedAndroidViewViewNewsCell0);
        }
    }

    // Listener Stub Implementations
    public static class ItemCheckedListener implements NewsSwitchCell.OnSwitchCheckedListener {
        private NotificationSettingsFragment item;

        @Override
        public void onSwitchChecked(int identie, boolean isChecked) {
            this.item.onSwitchChecked(identie, isChecked);
        }
        /**
         * Returns null for a null item, so the caller installs no listener; otherwise it returns
         * this same cached instance with its target replaced.
         */
        public ItemCheckedListener withItem(NotificationSettingsFragment item) {
            this.item = item;
            return item == null ? null : this;
        }
    }
    /* flag mapping
        flag 0 (0x1L): settings._all
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): settings.localEnabled
        flag 3 (0x8L): null
    flag mapping end*/
}
