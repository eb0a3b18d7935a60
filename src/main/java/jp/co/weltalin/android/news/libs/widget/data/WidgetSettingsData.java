package jp.co.weltalin.android.news.libs.widget.data;

import jp.co.weltalin.android.news.libs.category.data.CategoryData;

/**
 * The user's widget settings as WidgetSettings stores them: design ids of the article and list
 * widgets, their transparency steps (0-10), the font size step and the shown category.
 */
public class WidgetSettingsData {
    private int design;
    private int listDesign;
    private int transparency;
    private int listTransparency;
    private int font;
    private CategoryData category;

    public int getDesign() {
        return design;
    }

    // The setter keeps the name its callers use.
    public void setDesing(int design) {
        this.design = design;
    }

    public int getListDesign() {
        return listDesign;
    }

    public void setListDesign(int listDesign) {
        this.listDesign = listDesign;
    }

    public int getTransparency() {
        return transparency;
    }

    public void setTransparency(int transparency) {
        this.transparency = transparency;
    }

    public int getListTransparency() {
        return listTransparency;
    }

    public void setListTransparency(int listTransparency) {
        this.listTransparency = listTransparency;
    }

    public int getFont() {
        return font;
    }

    public void setFont(int font) {
        this.font = font;
    }

    public CategoryData getCategory() {
        return category;
    }

    public void setCategory(CategoryData category) {
        this.category = category;
    }
}
