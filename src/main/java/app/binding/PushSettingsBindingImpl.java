/*
 * Keeps a push-settings view in step with a PushSettingsData object and a
 * NotificationSettingsFragment listener. Setters and observed property changes only set bits in
 * dirtyFlags and ask for a rebind. executeBindings later takes and clears those bits under the
 * lock and updates only the views tied to them. Bit 1 stands for data, 2 for listener, 4 and 8 for
 * two observed data properties, and 16 for a full refresh.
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
import jp.co.weltalin.android.news.app.view.NewsTextView;
import jp.co.weltalin.android.news.app.view.setting.NewsRadioGroupLayout;
import jp.co.weltalin.android.news.app.view.setting.NewsSwitchCell;
import jp.co.weltalin.android.news.libs.binding.PushSettingsBindingAdapter;
import jp.co.weltalin.android.news.libs.settings.data.PushSettingsData;

public class PushSettingsBindingImpl extends PushSettingsBinding2 {

	@Nullable private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable private static final SparseIntArray sViewsWithIds = null;

	// views
	@NonNull private final TextView titleText;
	@NonNull private final View dividerView;
	@NonNull private final NewsTextView subtitleText;

	// listeners
	private RadioGroupListener radioGroupListener;
	private SwitchChildListener switchChildListener;

	// for rebind
	private long dirtyFlags = -1;


	@Override public void setListener(@Nullable NotificationSettingsFragment listener) {
		this.listener = listener;
		synchronized (this) {
			dirtyFlags |= 2L;
		}
		notifyPropertyChanged(10);
		super.requestRebind();
	}

	@Override public void setData(@Nullable PushSettingsData data) {
		// Registers data as local field 0, so its later property changes reach onFieldChange with
		// localFieldId 0.
		updateRegistration(0, data);
		this.data = data;
		synchronized (this) {
			dirtyFlags |= 1L;
		}
		notifyPropertyChanged(23);
		super.requestRebind();
	}

	@Override protected void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			// Copying and zeroing under the lock means changes that arrive during this pass set
			// fresh bits for the next pass instead of being lost.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}

		PushSettingsData data = this.data;
		NotificationSettingsFragment listener = this.listener;
		RadioGroupListener radioListener = null;
		SwitchChildListener switchListener = null;
		boolean b0 = false;
		boolean b1 = false;
		int checkedId = 0;
		boolean b2 = false;

		// 0x12 means listener or full refresh. Both adapters are created once and rebound to the
		// current listener. With a null listener both stay null, so the views are given no
		// callback.
		if ((0x12L & dirtyFlags) != 0) {
			if (listener != null) {
				RadioGroupListener radioGroupListener = this.radioGroupListener;
				if (radioGroupListener == null) {
					radioGroupListener = new RadioGroupListener();
					this.radioGroupListener = radioGroupListener;
				}
				radioListener = radioGroupListener.withListener(listener);

				SwitchChildListener switchChildListener = this.switchChildListener;
				if (switchChildListener == null) {
					switchChildListener = new SwitchChildListener();
					this.switchChildListener = switchChildListener;
				}
				switchListener = switchChildListener.withListener(listener);
			}
		}

		if ((0x1dL & dirtyFlags) != 0) {

			// 0x19 covers data, property 8 and full refresh. For example, extra level 2 gives
			// checkedId 1, with the second switch clickable and the third not. Null data gives
			// level 0, checkedId -1, and both switches clickable.
			if ((0x19L & dirtyFlags) != 0) {
				int checked = 0;

				if (data != null) {
					checked = data.getExtraLevel();
				}

				b1 = checked != 1;
				b2 = checked != 2;
				checkedId = checked - 1;
			}

			// 0x15 covers data, property 7 and full refresh; with null data b0 stays false, so
			// setExpanded receives false and the first switch is unchecked.
			if ((0x15L & dirtyFlags) != 0) {
				if (data != null) {
					b0 = data.isExtraEnabled();
				}
			}
		}

		if ((0x19L & dirtyFlags) != 0) {
			radioGroup.setChecked(checkedId);
			secondSwitch.setClickable(b1);
			thirdSwitch.setClickable(b2);
		}

		if ((0x15L & dirtyFlags) != 0) {
			PushSettingsBindingAdapter.setExpanded(radioGroup, b0);
			firstSwitch.setChecked(b0);
		}

		if ((0x12L & dirtyFlags) != 0) {
			radioGroup.setOnCheckedChangeListener(radioListener);
			firstSwitch.setOnChildCheckedChangeListener(switchListener);
		}
	}

	@Override public boolean hasPendingBindings() {
		synchronized (this) {
			return dirtyFlags != 0;
		}
	}

	@Override public void invalidateAll() {
		synchronized (this) {
			// This is an assignment, not an OR, so pending bits are replaced. Bit 16 alone selects
			// every view update, because each of the three masks includes it.
			dirtyFlags = 16L;
		}
		requestRebind();
	}

	@Override public boolean setVariable(int variableId, @Nullable Object variable) {
		// Only IDs 10 and 23 are handled, the same values the setters announce. Any other ID
		// returns false, and a variable of the wrong type throws a ClassCastException.
		int id = variableId;

		if (10 == id) {
			setListener((NotificationSettingsFragment) variable);
		} else if (23 == id) {
			setData((PushSettingsData) variable);
		} else {
			return false;
		}

		return true;
	}

	private PushSettingsBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] views) {
		// views holds seven entries from mapBindings. Index 3 goes to the superclass as the radio
		// group and indices 2, 4 and 5 as switches; 0, 1 and 6 are kept here.
		super(bindingComponent, roots[0], 1,
				(NewsRadioGroupLayout) views[3],
				(NewsSwitchCell) views[2],
				(NewsSwitchCell) views[4],
				(NewsSwitchCell) views[5]
		);

		titleText = (TextView) views[0];
		titleText.setTag(null);

		dividerView = (View) views[1];
		dividerView.setTag(null);

		subtitleText = (NewsTextView) views[6];
		subtitleText.setTag(null);

		radioGroup.setTag(null);

		firstSwitch.setTag(null);
		secondSwitch.setTag(null);
		thirdSwitch.setTag(null);

		// Tags the roots with this binding, then queues the first full bind through invalidateAll.
		setRootTag(roots);

		invalidateAll();
	}

	public PushSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
		this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 7, sIncludes, sViewsWithIds));
	}

	@Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0:
				return markDirty((PushSettingsData) object, fieldId);
		}

		return false;
	}

	// Maps a changed property of the observed data to its dirty flag
	private boolean markDirty(PushSettingsData data, int id) {
		// Property 0 marks the whole data object dirty, 7 the views that depend on isExtraEnabled,
		// and 8 the views that depend on the level; other property IDs return false.
		if (id == 0) {
			synchronized (this) {
				dirtyFlags |= 1L;
			}
			return true;
		} else if (id == 7) {
			synchronized (this) {
				dirtyFlags |= 4L;
			}
			return true;
		} else if (id == 8) {
			synchronized (this) {
				dirtyFlags |= 8L;
			}
			return true;
		}

		return false;
	}


	public static class RadioGroupListener implements NewsRadioGroupLayout.OnRadioCheckedListener {

		private NotificationSettingsFragment listener;

		public RadioGroupListener withListener(NotificationSettingsFragment listener) {
			this.listener = listener;
			// Returning null for a null listener lets executeBindings clear the callback on the
			// view rather than install an adapter with nothing to call.
			return listener == null ? null : this;
		}

		@Override public void onCellChecked(NewsRadioGroupLayout view, int id) {
			listener.onCellChecked(view, id);
		}
	}

	public static class SwitchChildListener implements NewsSwitchCell.OnSwitchCheckedListener {

		private NotificationSettingsFragment listener;

		public SwitchChildListener withListener(NotificationSettingsFragment listener) {
			this.listener = listener;
			return listener == null ? null : this;
		}

		@Override public void onSwitchChecked(int id, boolean checked) {
			listener.onSwitchChecked(id, checked);
		}
	}
}
