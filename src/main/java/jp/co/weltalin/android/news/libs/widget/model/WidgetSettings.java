/*
 * Builds category lists and reads and writes widget appearance settings through Preferences.
 * Settings live in the settings preference file, while category order lives in a separate file
 * keyed by category id. Both category builders start from WidgetCategoryConfig.categoryOrder and
 * take names and descriptions from Category.Companion. saveSettings keeps only the category id,
 * and loadSettings rebuilds the full CategoryData from it, so a saved category always comes back
 * with its config index as its order.
 */
package jp.co.weltalin.android.news.libs.widget.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.co.weltalin.android.news.config.CategoryHelper;
import jp.co.weltalin.android.news.config.PreferenceKeys;
import jp.co.weltalin.android.news.config.PreferenceNames;
import jp.co.weltalin.android.news.config.WidgetCategoryConfig;
import jp.co.weltalin.android.news.libs.category.data.CategoryData;
import jp.co.weltalin.android.news.libs.category.model.Category;
import jp.co.weltalin.android.news.libs.tools.Preferences;
import jp.co.weltalin.android.news.libs.widget.data.WidgetSettingsData;

public class WidgetSettings {
    /**
     * Returns one entry per configured id, in config order, each with its default index as its
     * order. No saved order is applied.
     */
    public static List<CategoryData> getAllCategories(Context context) {
        List<CategoryData> arrayList = new ArrayList<>();
        for (String str : WidgetCategoryConfig.categoryOrder) {
            CategoryData categoryData = new CategoryData();
            categoryData.setId(str);
            categoryData.setOrder(WidgetCategoryConfig.getCategoryIndex(str));
            Category.Companion category = Category.Companion;
            categoryData.setName(category.getName(str));
            categoryData.setDescription(category.getDescription(str));
            arrayList.add(categoryData);
        }
        return arrayList;
    }

    public static void saveSettings(Context context, WidgetSettingsData widgetSettingsData) {
        Preferences preferences = new Preferences(context, PreferenceNames.getSettingsPrefName());
        preferences.putInt(PreferenceKeys.getWidgetDesignKey(), widgetSettingsData.getDesign());
        preferences.putInt(PreferenceKeys.getListWidgetDesignKey(), widgetSettingsData.getListDesign());
        preferences.putInt(PreferenceKeys.getWidgetTransparencyKey(), widgetSettingsData.getTransparency());
        preferences.putInt(PreferenceKeys.getListWidgetTransparencyKey(), widgetSettingsData.getListTransparency());
        preferences.putInt(PreferenceKeys.getWidgetFontSizeKey(), widgetSettingsData.getFont());
        preferences.putString(PreferenceKeys.getWidgetTargetCategoryKey(), widgetSettingsData.getCategory().getId());
    }

    public static WidgetSettingsData loadSettings(Context context) {
        WidgetSettingsData widgetSettingsData = new WidgetSettingsData();
        Preferences preferences = new Preferences(context, PreferenceNames.getSettingsPrefName());
        // Missing keys fall back to these defaults: design 0, list design 0, transparency 8 for
        // both widgets, font size 2 and category "top".
        widgetSettingsData.setDesing(preferences.getInt(PreferenceKeys.getWidgetDesignKey(), 0));
        widgetSettingsData.setListDesign(preferences.getInt(PreferenceKeys.getListWidgetDesignKey(), 0));
        widgetSettingsData.setTransparency(preferences.getInt(PreferenceKeys.getWidgetTransparencyKey(), 8));
        widgetSettingsData.setListTransparency(preferences.getInt(PreferenceKeys.getListWidgetTransparencyKey(), 8));
        widgetSettingsData.setFont(preferences.getInt(PreferenceKeys.getWidgetFontSizeKey(), 2));
        String string = preferences.getString(PreferenceKeys.getWidgetTargetCategoryKey(), "top");
        CategoryData categoryData = new CategoryData();
        categoryData.setId(string);
        // The order comes from the config index, not from the saved category order file.
        categoryData.setOrder(WidgetCategoryConfig.getCategoryIndex(string));
        Category.Companion category = Category.Companion;
        categoryData.setName(category.getName(string));
        categoryData.setDescription(category.getDescription(string));
        widgetSettingsData.setCategory(categoryData);
        return widgetSettingsData;
    }

    /**
     * Maps a 0–10 transparency step onto 0–255 using integer division. The default of 8 gives
     * 8*255/10 = 204, and 10 gives 255.
     */
    public static int toAlpha(int transparency) {
        return transparency * 255 / 10;
    }

    /**
     * Each step away from the default size of 2 changes the scale by 0.125. Size 2 gives 1.0, size
     * 4 gives 1.25 and size 0 gives 0.75.
     */
    public static float getFontScale(int fontSize) {
        return 1.0f + (((float) (fontSize - 2)) * 0.125f);
    }

    public static void saveCategoryOrder(Context context, List<CategoryData> list) {
        Preferences preferences = new Preferences(context, PreferenceNames.widgetCategoryOrderName);
        // A null list writes nothing. Each entry stores its order under its own id and overwrites
        // any earlier value for that id.
        if (list != null) {
            for (CategoryData next : list) {
                preferences.putInt(next.getId(), next.getOrder());
            }
        }
    }

    public static ArrayList<CategoryData> getSortedCategories(Context context) {
        ArrayList<CategoryData> arrayList = new ArrayList<>();
        Preferences preferences = new Preferences(context, PreferenceNames.widgetCategoryOrderName);
        for (String str : WidgetCategoryConfig.categoryOrder) {
            CategoryData categoryData = new CategoryData();
            categoryData.setId(str);
            Category.Companion category = Category.Companion;
            categoryData.setName(category.getName(str));
            categoryData.setDescription(category.getDescription(str));
            categoryData.setFixed(CategoryHelper.TopCategoryCheck.isTopCategory(categoryData.getId()));
            // A saved order wins. Ids that were never saved use their config index, so a fresh
            // install sorts in config order.
            categoryData.setOrder(preferences.getInt(categoryData.getId(), WidgetCategoryConfig.getCategoryIndex(str)));
            arrayList.add(categoryData);
        }
        // Categories with order -1 are placed at the end
        Collections.sort(arrayList, new Comparator<CategoryData>() {
            @Override
            public int compare(CategoryData categoryData, CategoryData otherCategoryData) {
                // Sorts ascending, treating -1 as larger than any other value. For example, orders
                // 3, -1, 1 sort to 1, 3, -1. Two -1 entries compare equal, and because
                // Collections.sort is stable they keep their config order.
                if (categoryData.getOrder() == -1) {
                    return otherCategoryData.getOrder() == -1 ? 0 : 1;
                }
                if (otherCategoryData.getOrder() == -1) {
                    return -1;
                }
                return categoryData.getOrder() - otherCategoryData.getOrder();
            }
        });
        return arrayList;
    }
}
