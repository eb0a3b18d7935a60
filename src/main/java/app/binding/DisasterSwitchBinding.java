/*
 * Keeps a switch cell and its expandable container in step with a settings data object, and routes
 * clicks and switch changes to a settings fragment. Setting either variable records a dirty bit
 * and requests a rebind. Property changes inside the observed data object add bits through
 * onFieldChange. executeBindings later takes and clears the bits under the lock, then updates only
 * the views whose bits are set. Listener adapters are created on first use and then reused; only
 * their target is replaced.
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
import jp.co.weltalin.android.news.app.view.NewsLinearLayout;
import jp.co.weltalin.android.news.app.view.setting.NewsSwitchCell;
import jp.co.weltalin.android.news.libs.binding.PushSettingsBindingAdapter;
import jp.co.weltalin.android.news.libs.settings.data.PushSettingsData;

public class DisasterSwitchBinding extends PushSettingsBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final TextView disasterText;
  @NonNull
  private final View divider;
  // variables
  private DisasterSwitchBinding.ClickListenerAdapter mListenerClick;
  private DisasterSwitchBinding.CheckedChangeAdapter mListenerChecked;

  public DisasterSwitchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
    // Maps four views from the layout. This layout has no included layouts and no extra ID table,
    // hence the two null arguments.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, sIncludes, sViewsWithIds));
  }
  private DisasterSwitchBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // The 1 is the number of observed local fields; only the settings data, registered as field 0,
    // is observed. bindings[3] and bindings[2] become the inherited container and switch.
    super(bindingComponent, roots[0], 1
        , (NewsLinearLayout) bindings[3]
        , (NewsSwitchCell) bindings[2]
        );
    this.disasterText = (TextView) bindings[0];
    this.disasterText.setTag(null);
    this.divider = (View) bindings[1];
    this.divider.setTag(null);
    this.disasterLayout.setTag(null);
    this.pushSwitch.setTag(null);
    setRootTag(roots);
    // Marks everything dirty, so the first executeBindings fills every view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x8 belongs to no variable. It is set on its own because both masks used in
        // executeBindings include it: 0xa is 0x2|0x8 and 0xd is 0x1|0x4|0x8. This single bit
        // therefore refreshes both groups of views.
        mDirtyFlags = 0x8L;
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
      // These IDs match the ones the two setters pass to notifyPropertyChanged. Any other ID
      // returns false so the caller knows nothing was applied.
      if (10 == variableId) {
        setSettingsCallback((NotificationSettingsFragment) variable);
      }
      else if (23 == variableId) {
        setPushSettings((PushSettingsData) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setSettingsCallback(@Nullable NotificationSettingsFragment SettingsCallback) {
    this.mSettingsCallback = SettingsCallback;
    synchronized(this) {
      // Bit 0x2 falls only in mask 0xa, so a new callback rewires the listeners without touching
      // the switch state.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }
  @Override
  public void setPushSettings(@Nullable PushSettingsData PushSettings) {
    // Registers the new object as observed field 0, so its later property changes reach
    // onFieldChange.
    updateRegistration(0, PushSettings);
    this.mPushSettings = PushSettings;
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
        return onChangePushSettings((PushSettingsData) object, fieldId);
    }
    return false;
  }
  private boolean onChangePushSettings(PushSettingsData PushSettings, int fieldId) {
    // fieldId 0 marks a change to the object as a whole and sets 0x1. fieldId 2 is the
    // disaster-enabled property and sets 0x4. Returning true asks for a rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 2) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing the flags under the lock means a change made while views are updating
    // sets fresh bits for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    DisasterSwitchBinding.CheckedChangeAdapter settingsCallbackOnSwitchChecked = null;
    PushSettingsData pushSettings = mPushSettings;
    DisasterSwitchBinding.ClickListenerAdapter settingsCallbackOnClick = null;
    NotificationSettingsFragment settingsCallback = mSettingsCallback;
    boolean pushSettingsDisasterEnabled = false;

    // With a null callback both adapters stay null, so the listeners set below are cleared.
    if ((dirtyFlags & 0xaL) != 0) {
            if (settingsCallback != null) {
                // read settingsCallback::onClick
                settingsCallbackOnClick = (((mListenerClick == null) ? (mListenerClick = new DisasterSwitchBinding.ClickListenerAdapter()) : mListenerClick).setValue(settingsCallback));
                // read settingsCallback::onSwitchChecked
                settingsCallbackOnSwitchChecked = ((mListenerChecked == null) ? (mListenerChecked = new DisasterSwitchBinding.CheckedChangeAdapter()) : mListenerChecked).setValue(settingsCallback);
            }
    }
    // Example: only the enabled property changed, so dirtyFlags is 0x4. Since 0x4 & 0xd is
    // nonzero, the value is re-read and applied, while 0x4 & 0xa is zero, so the listeners stay as
    // they are. Null data yields false.
    if ((dirtyFlags & 0xdL) != 0) {
        if (pushSettings != null) {
            // read pushSettings.disasterEnabled
            pushSettingsDisasterEnabled = pushSettings.isDisasterEnabled();
        }
    }
    if ((dirtyFlags & 0xaL) != 0) {
        this.disasterLayout.setOnClickListener(settingsCallbackOnClick);
        this.pushSwitch.setOnChildCheckedChangeListener(settingsCallbackOnSwitchChecked);
    }
    if ((dirtyFlags & 0xdL) != 0) {
        // One boolean drives both the container's expansion and the switch's checked state.
        PushSettingsBindingAdapter.setExpanded(this.disasterLayout, pushSettingsDisasterEnabled);
        this.pushSwitch.setChecked(pushSettingsDisasterEnabled);
    }
  }
  // Listener Stub Implementations
  public static class ClickListenerAdapter implements View.OnClickListener{
    private NotificationSettingsFragment value;
    public ClickListenerAdapter setValue(NotificationSettingsFragment value) {
      this.value = value;
      // Returning null for a null target lets the caller clear the listener rather than install
      // one whose callback would dereference null.
      return value == null ? null : this;
    }
    @Override
    public void onClick(View arg0) {
      this.value.onClick(arg0); 
    }
}
  public static class CheckedChangeAdapter implements NewsSwitchCell.OnSwitchCheckedListener{
    private NotificationSettingsFragment value;
    public CheckedChangeAdapter setValue(NotificationSettingsFragment value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onSwitchChecked(int arg0, boolean arg1) {
      this.value.onSwitchChecked(arg0, arg1); 
    }
}
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): pushSettings
      flag 1 (0x2L): settingsCallback
      flag 2 (0x4L): pushSettings.disasterEnabled
      flag 3 (0x8L): null
    flag mapping end*/
}
