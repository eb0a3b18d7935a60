/*
 * Looks up data-binding classes for seven push-setting layouts and turns property ids back into
 * property names. A layout id is first mapped through idToIndex to a case number from 1 to 7. The
 * view's tag must then match that layout's expected string before the matching binding class is
 * built. getLayoutId runs the other way, from a tag string to a layout id, through
 * InnerLayoutIdLookup. convertBrIdToString reads InnerBrLookup. Both tables and the switches must
 * stay in step, or a layout resolves to null or throws.
 */
package jp.co.weltalin.android.news;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.DisasterSwitchBinding;
import app.binding.PushSettingsBindingImpl2;
import app.binding.PushSettingsBinding4;
import app.binding.PushSettingItemBindingImpl;
import app.binding.PushSettingsBindingImpl;
import app.binding.PushSettingsFragmentBinding;
import app.binding.ReceptionSettingsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps each supported layout id to a case number in the switches below. SparseIntArray.get
     * returns 0 for a key it does not hold, so 0 means "not handled here" and valid numbers start
     * at 1.
     */
    private static final SparseIntArray idToIndex = new SparseIntArray(7);

    /**
     * Returns one extra mapper, the library's base-adapters mapper, so its bindings can be
     * resolved alongside the ones declared here.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> mapping = new ArrayList<>(1);
        mapping.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return mapping;
    }

    static {
        idToIndex.put(R.layout.fragment_setting_push, 1);
        idToIndex.put(R.layout.fragment_setting_push_merge_disaster, 2);
        idToIndex.put(R.layout.fragment_setting_push_merge_extra, 3);
        idToIndex.put(R.layout.fragment_setting_push_merge_local, 4);
        idToIndex.put(R.layout.fragment_setting_push_merge_newspaper, 5);
        idToIndex.put(R.layout.fragment_setting_push_merge_reception, 6);
        idToIndex.put(R.layout.fragment_setting_push_merge_selection, 7);
    }

    /**
     * Builds a binding for one inflated root view. It returns null for a layout id not in
     * idToIndex. It throws when the view has no tag or a tag that does not match the layout.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: an id absent from idToIndex gives 0, the check below fails, and the method
        // returns null. R.layout.fragment_setting_push gives 1 and reaches case 1.
        int localizedLayoutId = idToIndex.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is what proves which layout variant was inflated, so a view without one
            // cannot be bound.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new java.lang.RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                // Only case 1 passes the view directly. Cases 2 to 7 wrap the same view in a
                // one-element array and use the array constructor.
                case  1: {
                    if ("layout/fragment_setting_push_0".equals(tag)) {
                        return new PushSettingsFragmentBinding(component, view);
                    }
                    throw new java.lang.IllegalArgumentException("The tag for fragment_setting_push is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/fragment_setting_push_merge_disaster_0".equals(tag)) {
                        return new DisasterSwitchBinding(component, new View[]{view});
                    }
                    throw new java.lang.IllegalArgumentException("The tag for fragment_setting_push_merge_disaster is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/fragment_setting_push_merge_extra_0".equals(tag)) {
                        return new PushSettingsBindingImpl(component, new View[]{view});
                    }
                    throw new java.lang.IllegalArgumentException("The tag for fragment_setting_push_merge_extra is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/fragment_setting_push_merge_local_0".equals(tag)) {
                        return new PushSettingsBindingImpl2(component, new View[]{view});
                    }
                    throw new java.lang.IllegalArgumentException("The tag for fragment_setting_push_merge_local is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/fragment_setting_push_merge_newspaper_0".equals(tag)) {
                        return new PushSettingsBinding4(component, new View[]{view});
                    }
                    throw new java.lang.IllegalArgumentException("The tag for fragment_setting_push_merge_newspaper is invalid. Received: " + tag);
                }
                case  6: {
                    if ("layout/fragment_setting_push_merge_reception_0".equals(tag)) {
                        return new ReceptionSettingsBindingImpl(component, new View[]{view});
                    }
                    throw new java.lang.IllegalArgumentException("The tag for fragment_setting_push_merge_reception is invalid. Received: " + tag);
                }
                case  7: {
                    if ("layout/fragment_setting_push_merge_selection_0".equals(tag)) {
                        return new PushSettingItemBindingImpl(component, new View[]{view});
                    }
                    throw new java.lang.IllegalArgumentException("The tag for fragment_setting_push_merge_selection is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    /**
     * Returns 0 for a null tag and for any tag not among the seven known ones. A non-zero result
     * is a layout id that idToIndex also holds.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Multi-root variant. It only checks the first view's tag, and it has no case 1. So
     * fragment_setting_push with an array of views falls through the switch and returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any index lookup, which keeps views[0] below
        // in bounds.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = idToIndex.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new java.lang.RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case  2: {
                    if ("layout/fragment_setting_push_merge_disaster_0".equals(tag)) {
                        return new DisasterSwitchBinding(component, views);
                    }
                    throw new java.lang.IllegalArgumentException("The tag for fragment_setting_push_merge_disaster is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/fragment_setting_push_merge_extra_0".equals(tag)) {
                        return new PushSettingsBindingImpl(component, views);
                    }
                    throw new java.lang.IllegalArgumentException("The tag for fragment_setting_push_merge_extra is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/fragment_setting_push_merge_local_0".equals(tag)) {
                        return new PushSettingsBindingImpl2(component, views);
                    }
                    throw new java.lang.IllegalArgumentException("The tag for fragment_setting_push_merge_local is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/fragment_setting_push_merge_newspaper_0".equals(tag)) {
                        return new PushSettingsBinding4(component, views);
                    }
                    throw new java.lang.IllegalArgumentException("The tag for fragment_setting_push_merge_newspaper is invalid. Received: " + tag);
                }
                case  6: {
                    if ("layout/fragment_setting_push_merge_reception_0".equals(tag)) {
                        return new ReceptionSettingsBindingImpl(component, views);
                    }
                    throw new java.lang.IllegalArgumentException("The tag for fragment_setting_push_merge_reception is invalid. Received: " + tag);
                }
                case  7: {
                    if ("layout/fragment_setting_push_merge_selection_0".equals(tag)) {
                        return new PushSettingItemBindingImpl(component, views);
                    }
                    throw new java.lang.IllegalArgumentException("The tag for fragment_setting_push_merge_selection is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    /**
     * Returns the property name for a numeric id, or null when the id is outside 0 to 31, because
     * SparseArray.get returns null for missing keys.
     */
    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Nested holder classes are initialised by the JVM on first use, so these tables are only
     * built when a lookup actually happens.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(32);

        static {
            // Id 0 is the "_all" entry; the property names follow from 1 to 31.
            sKeys.put(0, "_all");
            sKeys.put(1, "disasterArea");
            sKeys.put(2, "disasterEnabled");
            sKeys.put(3, "emg1Enabled");
            sKeys.put(4, "emg1Level");
            sKeys.put(5, "emg2Enabled");
            sKeys.put(6, "evacEnabled");
            sKeys.put(7, "extraEnabled");
            sKeys.put(8, "extraLevel");
            sKeys.put(9, "floodEnabled");
            sKeys.put(10, "fragment");
            sKeys.put(11, "heavyRainRiskEnabled");
            sKeys.put(12, "jAlertEnabled");
            sKeys.put(13, "landslideEnabled");
            sKeys.put(14, "lightsEnabled");
            sKeys.put(15, "localEnabled");
            sKeys.put(16, "newspaperEveningEnabled");
            sKeys.put(17, "newspaperMorningEnabled");
            sKeys.put(18, "newspaperNoonEnabled");
            sKeys.put(19, "prefecture1Area");
            sKeys.put(20, "prefecture2Area");
            sKeys.put(21, "pushDialogEnabled");
            sKeys.put(22, "pushEnabled");
            sKeys.put(23, "pushSettingsData");
            sKeys.put(24, "rainEnabled");
            sKeys.put(25, "rainLevel");
            sKeys.put(26, "receptionSettingsData");
            sKeys.put(27, "selectionEnabled");
            sKeys.put(28, "soundEnabled");
            sKeys.put(29, "vibrationEnabled");
            sKeys.put(30, "volcEnabled");
            sKeys.put(31, "warnEnabled");
        }
    }

    /**
     * Reverse of idToIndex, from tag string to layout id. Each key must equal the tag tested in
     * the matching switch case.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

        static {
            sKeys.put("layout/fragment_setting_push_0", R.layout.fragment_setting_push);
            sKeys.put("layout/fragment_setting_push_merge_disaster_0", R.layout.fragment_setting_push_merge_disaster);
            sKeys.put("layout/fragment_setting_push_merge_extra_0", R.layout.fragment_setting_push_merge_extra);
            sKeys.put("layout/fragment_setting_push_merge_local_0", R.layout.fragment_setting_push_merge_local);
            sKeys.put("layout/fragment_setting_push_merge_newspaper_0", R.layout.fragment_setting_push_merge_newspaper);
            sKeys.put("layout/fragment_setting_push_merge_reception_0", R.layout.fragment_setting_push_merge_reception);
            sKeys.put("layout/fragment_setting_push_merge_selection_0", R.layout.fragment_setting_push_merge_selection);
        }
    }
}
