/*
 * Builds the RemoteViews for the single-article widget in one of ten designs, two of which add a
 * search bar. create loads the design settings, resolves the selected design into static fields
 * and passes its layout to the constructor, which reads the same static state to toggle the search
 * bar, set image transparency and scale the article text. update then fills in one article and
 * binds every button: article, logo and search taps are broadcasts, while category, reload, next
 * and previous taps start a service.
 */
package jp.co.weltalin.android.news.widget.model;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Arrays;
import java.util.List;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.core.design.model.Design;
import jp.co.weltalin.android.news.core.design.model.DesignSettings;
import jp.co.weltalin.android.news.core.design.util.DesignHelper;
import jp.co.weltalin.android.news.core.article.model.Article2;
import jp.co.weltalin.android.news.core.util.SearchSupport;
import jp.co.weltalin.android.news.widget.util.WidgetDataStore;

public class NewsRemoteViews extends RemoteViews {
    // name, layout, thumbnail, id
    private static final List<Design> designs = Arrays.asList(
            createDesign("leather", 2130903244, 2130837831, 6),
            createDesign("pastel", 2130903245, 2130837833, 7),
            createDesign("bw", 2130903240, 2130837825, 0),
            createDesign("pw", 2130903247, 2130837837, 1),
            createDesign("gw", 2130903243, 2130837829, 2),
            createDesign("bb", 2130903238, 2130837823, 3),
            createDesign("pb", 2130903246, 2130837835, 4),
            createDesign("gb", 2130903242, 2130837827, 5),
            createDesign("search_bw", 2130903240, 2130837840, 8),
            createDesign("search_bb", 2130903238, 2130837839, 9));

    private Context context;
    /**
     * Static and shared by all instances; the constructor reads currentDesign and designSettings,
     * so create must have assigned them before it runs, even when the constructor is called
     * directly.
     */
    private static DesignSettings designSettings;
    private static Design currentDesign;

    public static NewsRemoteViews create(String packageName, Context context) {
        designSettings = DesignHelper.load(context);
        currentDesign = findDesignById(designSettings.getDesign(), context);

        return new NewsRemoteViews(packageName, currentDesign.getLayout(), context);
    }

    public NewsRemoteViews(String packageName, int layoutId, Context context) {
        super(packageName, layoutId);

        this.context = context;

        final String designName = currentDesign.getName();
        // The two search designs reuse the bw and bb layouts and differ only by showing the search
        // bar in place of the category name.
        if ("search_bb".equals(designName) || "search_bw".equals(designName)) {
            setViewVisibility(R.id.widget_content_search_layout, View.VISIBLE);
            setViewVisibility(R.id.widget_content_category_name, View.GONE);
        } else {
            setViewVisibility(R.id.widget_content_search_layout, View.GONE);
            setViewVisibility(R.id.widget_content_category_name, View.VISIBLE);
        }

        // Every design but leather and pastel gets the content image alpha from the transparency
        // setting.
        if ("pw".equals(designName) || "pb".equals(designName) || "gw".equals(designName) || "gb".equals(designName) || "bw".equals(designName) || "bb".equals(designName) || "search_bw".equals(designName) || "search_bb".equals(designName)) {
            int contentAlpha = DesignHelper.toAlpha(designSettings.getTransparency());
            setInt(R.id.widget_content_image, "setAlpha", contentAlpha);
        }

        // Base size 17 scaled by the font setting, e.g. a scale of 1.2 gives 20.4; the float form
        // of setTextSize treats it as scaled pixels.
        float newsTextSize = DesignHelper.toFontScale(designSettings.getFont()) * 17.0F;
        setFloat(R.id.widget_content_news_text, "setTextSize", newsTextSize);
    }

    /**
     * article must be non-null; readStatus goes straight to setVisibility, so it must be
     * View.VISIBLE, INVISIBLE or GONE.
     */
    public void update(String title, String categoryId, Article2 article, boolean isEnableRefresh, int readStatus) {
        setTextViewText(R.id.widget_content_category_name, title);

        // ロードボタン
        setBoolean(R.id.widget_content_reload_button, "setEnabled", isEnableRefresh);

        setTextViewText(2131559065, categoryId);

        // 記事タイトル
        setTextViewText(R.id.widget_content_news_text, article.getTitle());

        setInt(2131559064, "setVisibility", readStatus);

        // 記事をタップできる判定
        String articleId = article.getId();
        // An article without an id gets no article tap binding and its layout is disabled.
        if (articleId != null) {
            bindBroadcastClickWithId(R.id.widget_content_layout, "jp.co.weltalin.android.news.widgets.util.WidgetConfig.ARTICLE", articleId,
                    WidgetDataStore.getSignature(article.getCategoryId(), 1, context));
            // enable=true
            setBoolean(R.id.widget_content_layout, "setEnabled", true);
        } else {
            // enable=false
            setBoolean(R.id.widget_content_layout, "setEnabled", false);
        }

        // ロゴズーム
        String sigIdZoom = WidgetDataStore.getSignature("logo", 1, context);

        // 検索ボタン
        String searchSigId = WidgetDataStore.getSignature("search", 1, context);

        // 設定ロゴ
        String settingSigId = WidgetDataStore.getSignature("setting", 1, context);

        // ロゴ
        bindBroadcastClick(R.id.widget_content_zoom, "jp.co.weltalin.android.news.widgets.util.WidgetConfig.APPLI", sigIdZoom);
        // カテゴリタイトル
        bindServiceClick(R.id.widget_content_category_name, "jp.co.weltalin.android.news.widgets.util.WidgetConfig.CATEGORY_SETTING");

        // リロードボタン
        bindServiceClick(R.id.widget_content_reload_button, "jp.co.weltalin.android.news.widgets.util.WidgetConfig.REFRESH");
        // NEXTボタン
        bindServiceClick(R.id.widget_content_next_button, "jp.co.weltalin.android.news.widgets.util.WidgetConfig.NEXT");
        // PREボタン
        bindServiceClick(R.id.widget_content_pre_button, "jp.co.weltalin.android.news.widgets.util.WidgetConfig.PRE");

        bindBroadcastClick(R.id.widget_content_search_layout, "jp.co.weltalin.android.news.widgets.util.WidgetConfig.SEARCH", searchSigId);
    }

    /**
     * Service taps carry no signature or extras and share request code 1, so they differ only by
     * action.
     */
    private void bindServiceClick(int value, String action) {
        Intent intent = new Intent(action);
        setOnClickPendingIntent(value, PendingIntent.getService(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private void bindBroadcastClick(int value, String action, String sigId) {
        Intent intent = new Intent(action);
        if (sigId != null) {
            intent.putExtra("rdsig", sigId);
        }

        // Request code 1 separates these from the list widget's PendingIntents, which use 2 for
        // the same actions.
        setOnClickPendingIntent(value, PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private void bindBroadcastClickWithId(int value, String action, String id, String sigId) {
        Intent intent = new Intent(action);
        intent.putExtra("ID", id);
        if (sigId != null) {
            intent.putExtra("rdsig", sigId);
        }

        // The request code is the id's hash code because PendingIntent matching ignores extras:
        // with a fixed code every article tap would share one PendingIntent and
        // FLAG_UPDATE_CURRENT would overwrite its ID. Ids with equal hash codes still share one.
        setOnClickPendingIntent(value, PendingIntent.getBroadcast(context, id.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public static List<Design> getDesigns() {
        return designs;
    }

    /**
     * Returns the first design with a matching id; otherwise falls back to search_bw at index 8
     * when search is available, else bw at index 2, e.g. id 12 with search unavailable yields bw.
     */
    public static Design findDesignById(int id, Context context) {
        List<Design> designs = getDesigns();
        Design design = SearchSupport.isAvailable(context) ? designs.get(8) : designs.get(2);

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
