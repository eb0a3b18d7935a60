/*
 * Builds the RemoteViews for the article-list widget in one of eight designs. create loads the
 * design settings and resolves the chosen list design into static fields before building the
 * views; the constructor reads that shared state to pick the layout and tint the background, title
 * and weather text. update then fills in the title, refresh state, click PendingIntents and
 * weather block, and getDesignColor reads the same static design, loading it only if none is set
 * yet.
 */
package jp.co.weltalin.android.news.widget.model;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Arrays;
import java.util.List;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.core.weather.model.WeatherInfo;
import jp.co.weltalin.android.news.core.design.model.Design;
import jp.co.weltalin.android.news.core.design.model.DesignSettings;
import jp.co.weltalin.android.news.core.design.util.DesignHelper;
import jp.co.weltalin.android.news.core.module.feature.FeatureResolver;
import jp.co.weltalin.android.news.core.module.feature.FeatureType;
import jp.co.weltalin.android.news.widget.util.WidgetDataStore;

public class NewsListRemoteViews extends RemoteViews  {
    // name, layout, thumbnail, id
    private static final List<Design> designs = Arrays.asList(
            createDesign("leather", 2130903253, 2130837832, 6),
            createDesign("pastel", 2130903254, 2130837834, 7),
            createDesign("bw", 2130903257, 2130837826, 0),
            createDesign("pw", 2130903257, 2130837838, 1),
            createDesign("gw", 2130903257, 2130837830, 2),
            createDesign("bb", 2130903251, 2130837824, 3),
            createDesign("pb", 2130903251, 2130837836, 4),
            createDesign("gb", 2130903251, 2130837828, 5));

    private final Context context;
    /**
     * Static and shared by all instances; create assigns both before calling the constructor,
     * which reads them.
     */
    private static DesignSettings designSettings;
    private static Design currentDesign;

    /**
     * Reloads the settings on every call, so a changed design or transparency shows up on the next
     * build.
     */
    public static NewsListRemoteViews create(String packageName, Context context) {
        designSettings = DesignHelper.load(context);
        currentDesign = findDesignById(designSettings.getListDesign());

        return new NewsListRemoteViews(packageName, context);
    }

    /**
     * Loads the settings only when no design has been resolved yet; otherwise it uses the design
     * from the previous create or getDesignColor call, even if the settings have changed since.
     */
    public static int getDesignColor(Context context) {
        if (currentDesign == null) {
            designSettings = DesignHelper.load(context);
            currentDesign = findDesignById(designSettings.getListDesign());
        }

        int colorId;
        String designName = currentDesign.getName();
        if ("leather".equals(designName)) {
            colorId = 2131493062;
        } else if ("pastel".equals(designName)) {
            colorId = 2131493072;
        } else if ("bb".equals(designName) || "pb".equals(designName)  || "gb".equals(designName)) {
            colorId = 2131493051;
        } else {
            // Reached only by bw, pw and gw.
            colorId = 2131493088;
        }

        return context.getResources().getColor(colorId);
    }
    /**
     * Private so that only create, which sets the static fields first, can build an instance.
     */
    private NewsListRemoteViews(String packageName, Context context) {
        super(packageName, currentDesign.getLayout());
        this.context = context;

        final Resources resources = this.context.getResources();

        String desigin = currentDesign.getName();
        // Only the six plain designs get a tinted background; leather and pastel keep the layout's
        // own. The tint follows the first letter, e.g. gw and gb share a color id, and bw and bb
        // take the last branch.
        if ("pw".equals(desigin) || "pb".equals(desigin) || "gw".equals(desigin) || "gb".equals(desigin) || "bw".equals(desigin) || "bb".equals(desigin)) {
            final int bgColorId;
            if ("pw".equals(desigin) || "pb".equals(desigin)) {
                bgColorId = 2131493076;
            } else if ("gw".equals(desigin) || "gb".equals(desigin)) {
                bgColorId = 2131493057;
            } else {
                bgColorId = 2131493053;
            }

            // One alpha, from the list transparency setting, is applied to both the background
            // color and the background image.
            int alpha = DesignHelper.toAlpha(designSettings.getListTransparency());

            android.graphics.drawable.ColorDrawable colorDrawable = new android.graphics.drawable.ColorDrawable(resources.getColor(bgColorId));
            // ColorDrawable.getColor returns the color with this alpha applied, so
            // setBackgroundColor receives a translucent color.
            colorDrawable.setAlpha(alpha);
            setInt(R.id.widgets_layout_content_list_bg, "setBackgroundColor",  colorDrawable.getColor());
            setInt(R.id.widgets_layout_content_list_bg_image, "setAlpha", alpha);
        }

        // bb, pb and gb share one title and weather color pair; bw, pw and gw fall to the last
        // branch.
        int titleColorId;
        int weatherColorId;
        if ("leather".equals(desigin)) {
            titleColorId = 2131493063;
            weatherColorId = 2131493058;
        } else if ("pastel".equals(desigin)) {
            titleColorId = 2131493075;
            weatherColorId = 2131493068;
        } else if ("bb".equals(desigin) || "pb".equals(desigin) || "gb".equals(desigin)) {
            titleColorId = 2131493052;
            weatherColorId = 2131493045;
        } else {
            titleColorId = 2131493089;
            weatherColorId = 2131493082;
        }

        setInt(2131559087, "setTextColor", resources.getColor(titleColorId));
        setInt(2131559090, "setTextColor", resources.getColor(weatherColorId));
    }

    public void update(String title, boolean isEnableRefresh, WeatherInfo weather, Bitmap weatherIcon) {
        // ロードボタン
        setBoolean(R.id.widgets_layout_content_list_refresh, "setEnabled", isEnableRefresh);

        // タイトル
        setTextViewText(R.id.widgets_layout_content_list_title, title);

        // ロゴズーム
        setOnClickPendingIntent(R.id.widgets_layout_content_list_zoom, createPendingIntent("jp.co.weltalin.android.news.widgets.util.WidgetConfig.APPLI",
                WidgetDataStore.getSignature("logo", 2, context)));

        // ロードボタン
        setOnClickPendingIntent(R.id.widgets_layout_content_list_refresh, createPendingIntent("jp.co.weltalin.android.news.widgets.util.WidgetConfig.REFRESH", null));

        // 記事タップ
        setPendingIntentTemplate(R.id.widgets_layout_content_list_list, createPendingIntent("jp.co.weltalin.android.news.widgets.util.WidgetConfig.ARTICLE", null));

        // 天気ボタン
        if (FeatureResolver.find(context, FeatureType.WEATHER_AND_ROUTE) == null) {
            // Without the weather feature the unsupported view replaces the temperatures and the
            // weather tap carries no signature or URL; weather and weatherIcon are then ignored.
            setViewVisibility(R.id.widgets_layout_content_list_temperature, View.GONE);
            setViewVisibility(R.id.widgets_layout_content_list_weather_unsupported, View.VISIBLE);

            setOnClickPendingIntent(R.id.widgets_layout_content_list_weather, createPendingIntent("jp.co.weltalin.android.news.widgets.util.WidgetConfig.WEATHER", null));

        } else  {
            setViewVisibility(R.id.widgets_layout_content_list_temperature, View.VISIBLE);
            setViewVisibility(R.id.widgets_layout_content_list_weather_unsupported, View.GONE);

            // With null weather the temperatures, the weather tap and the icon are left as they
            // were.
            if (weather != null) {
                String maxTemperaturePrefix = context.getResources().getString(2131165568);
                // Both values take the same appended string resource, e.g. 25 and 18 become "25"
                // and "18" each followed by it.
                setTextViewText(R.id.widgets_layout_content_list_temperature_max, Integer.toString(weather.getTempMax()) + maxTemperaturePrefix);
                setTextViewText(R.id.widgets_layout_content_list_temperature_min, Integer.toString(weather.getTempMin()) + maxTemperaturePrefix);

                // A null link URL leaves out the "weather_url" extra, since a pair is added only
                // when key and value are both non-null.
                setOnClickPendingIntent(R.id.widgets_layout_content_list_weather, createPendingIntentWithExtras("jp.co.weltalin.android.news.widgets.util.WidgetConfig.WEATHER",
                        WidgetDataStore.getSignature("weather", 2, context),
                        "weather_url",
                        weather.getLinkUrl()));

                if (weatherIcon != null) {
                    setImageViewBitmap(R.id.widgets_layout_content_list_weather_icon, weatherIcon);
                    setViewVisibility(R.id.widgets_layout_content_list_weather_icon, View.VISIBLE);
                    setViewVisibility(R.id.widgets_layout_content_list_weather_empty, View.GONE);
                }
            }
        }
    }

    private PendingIntent createPendingIntent(String action, String sigId) {
        return createPendingIntentWithExtras(action, sigId, null, null);
    }

    private PendingIntent createPendingIntentWithExtras(String action, String sigId, String key, String value) {
        Intent intent = new Intent(action);
        if (sigId != null) {
            intent.putExtra("rdsig", sigId);
        }
        if (key != null && value != null) {
            intent.putExtra(key, value);
        }

        // All PendingIntents here use request code 2 with FLAG_UPDATE_CURRENT. Matching ignores
        // extras, so each action maps to one PendingIntent whose extras the latest call replaces;
        // code 2 keeps these apart from those of NewsRemoteViews, which uses 1.
        return PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static List<Design> getDesigns() {
        return designs;
    }

    /**
     * Returns the first design with a matching id; unknown ids fall back to index 0, leather, e.g.
     * id 9 yields leather because only ids 0 to 7 exist here.
     */
    public static Design findDesignById(int id) {
        List<Design> designs = getDesigns();
        Design design = designs.get(0);

        for (int i = 0; i < designs.size(); i++) {
            if (designs.get(i).getId() == id) {
                design = designs.get(i);
                break;
            }
        }

        return design;
    }

    private static Design createDesign(String name, int layout, int image, int id) {
        Design design = new Design();
        design.setName(name);
        design.setLayout(layout);
        design.setThumbnail(image);
        design.setId(id);

        return design;
    }
}
