/*
 * Builds the RemoteViews for the single-topic widget in one of ten designs, two of which add a
 * search box. create loads the settings and design into static fields and then calls the
 * constructor, which reads both. Any direct constructor call therefore depends on an earlier
 * create. The constructor applies the design's search or category header, background alpha and
 * title size. updateViews then fills in the category, date, topic title and badge, and attaches
 * broadcast PendingIntents aimed at WidgetProvider for each button.
 */
package jp.co.weltalin.android.news.widget.model;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import appcontext.AppContextHolder;

import java.util.Arrays;
import java.util.List;

import jp.co.weltalin.android.news.libs.widget.data.WidgetDesignData;
import jp.co.weltalin.android.news.libs.widget.data.WidgetSettingsData;
import jp.co.weltalin.android.news.libs.widget.model.WidgetSettings;
import jp.co.weltalin.android.news.widget.WidgetProvider;

import widgetdata.TopicItem;

/**
 * RemoteViewsに設定を適用させる
 */
public class SimpleRemoteViews extends RemoteViews {
    /**
     * Shared static state set by create and read by the constructor, so the last create decides
     * what every later instance uses.
     */
    private static WidgetSettingsData settings;
    private static WidgetDesignData design;

    private Context context;

    /**
     * The ids run from 0 to 9, each used once. search_bw and search_bb reuse the bw and bb
     * layouts; the constructor tells them apart by name.
     */
    private static final List<WidgetDesignData> designs = Arrays.asList(
            createDesign("leather", 2131493336, 2131231322, 6),
            createDesign("pastel", 2131493337, 2131231324, 7),
            createDesign("bw", 2131493332, 2131231316, 0),
            createDesign("pw", 2131493339, 2131231328, 1),
            createDesign("gw", 2131493335, 2131231320, 2),
            createDesign("bb", 2131493330, 2131231314, 3),
            createDesign("pb", 2131493338, 2131231326, 4),
            createDesign("gb", 2131493334, 2131231318, 5),
            createDesign("search_bw", 2131493332, 2131231331, 8),
            createDesign("search_bb", 2131493330, 2131231330, 9)
    );

    private static WidgetDesignData createDesign(String name, int layoutResource, int thumbnailResource, int id) {
        WidgetDesignData widgetDesignData = new WidgetDesignData();
        widgetDesignData.setName(name);
        widgetDesignData.setLayout(layoutResource);
        widgetDesignData.setThumbnail(thumbnailResource);
        widgetDesignData.setId(id);
        return widgetDesignData;
    }

    /**
     * The layout comes from the layoutId argument, but the header mode, alpha and font size come
     * from the static design and settings.
     */
    public SimpleRemoteViews(String packageName, int layoutId, Context ctx) {
        super(packageName, layoutId);
        context = ctx;
        String name = design.getName();
        // The two search designs show the search view and hide the category view; every other
        // design does the reverse.
        if ("search_bb".equals(name) || "search_bw".equals(name)) {
            setViewVisibility(2131297956, View.VISIBLE);
            setViewVisibility(2131297946, View.GONE);
        } else {
            setViewVisibility(2131297956, View.GONE);
            setViewVisibility(2131297946, View.VISIBLE);
        }
        // 以下のbgの場合のみalphaの設定を行なう
        if ("pw".equals(name) || "pb".equals(name) || "gw".equals(name) || "gb".equals(name) || "bw".equals(name) || "bb".equals(name) || "search_bw".equals(name) || "search_bb".equals(name)) {
            setInt(2131297943, "setAlpha", WidgetSettings.toAlpha(settings.getTransparency()));
        }
        // The base title size of 17dip is scaled by the user's font setting; a scale of 1.0 keeps
        // it at 17dip.
        setTextViewTextSize(2131297942, TypedValue.COMPLEX_UNIT_DIP, (WidgetSettings.getFontScale(settings.getFont()) * 17));
    }

    public static SimpleRemoteViews create(String packageName, Context context) {
        settings = WidgetSettings.loadSettings(context);
        design = findDesignById(settings.getDesign(), context);
        SimpleRemoteViews simpleRemoteViews = new SimpleRemoteViews(packageName, design.getLayout(), context);
        return simpleRemoteViews;
    }

    /**
     * An unknown id falls back to index 2, the bw design with id 0, not to the first entry.
     */
    public static WidgetDesignData findDesignById(int id, Context context) {
        List<WidgetDesignData> designs = getDesigns();
        WidgetDesignData designData = designs.get(2);
        for (int i = 0; i < designs.size(); i++) {
            if (designs.get(i).getId() == id) {
                designData = designs.get(i);
                break;
            }
        }
        return designData;
    }

    public void updateViews(
            String categoryName,
            String categoryId,
            String updateDate,
            TopicItem item,
            int headlineVisibility) {
        setTextViewText(2131297946, categoryName);
        setBoolean(2131297955, "setEnabled", item.isRefreshEnable());
        setTextViewText(2131297949, updateDate);

        setTextViewText(2131297942, item.getTitle());
        setInt(2131297954, "setVisibility", headlineVisibility);
        setImageViewResource(2131297963, item.getBadgeResource());

        // Only a topic with an id gets an article intent; without one the title area is disabled,
        // so a stale intent cannot fire.
        if (item.getId() != null) {
            setOnClickPendingIntent(2131297951, createIntent("article", item.getId(), "article", categoryId, item.getIndex()));
            setBoolean(2131297951, "setEnabled", true);
        } else {
            setBoolean(2131297951, "setEnabled", false);
        }

        // ヘッダーの各ボタンに各種アクション
        setOnClickPendingIntent(2131297941, createSearchIntent("appli", "logo", categoryName));
        setOnClickPendingIntent(2131297946, createSimpleIntent("category_setting"));
        setOnClickPendingIntent(2131297955, createSimpleIntent("refresh"));
        // next and pre send the current index, so the receiver can work out which topic to show
        // next.
        setOnClickPendingIntent(2131297952, createIndexedIntent("next", item.getIndex()));
        setOnClickPendingIntent(2131297953, createIndexedIntent("pre", item.getIndex()));
        // 検索窓のアイコンとテキストボタン押下時
        setOnClickPendingIntent(2131297956, createSearchIntent("search", "search", categoryName));
    }

    private PendingIntent createSimpleIntent(String action) {
        return createIntent(action, null, null, null, 0);
    }

    private PendingIntent createIndexedIntent(String action, int index) {
        return createIntent(action, null, null, null, index);
    }

    private PendingIntent createSearchIntent(String action, String module, String category) {
        return createIntent(action, null, module, category, 0);
    }

    /**
     * All intents use request code 0 and WidgetProvider. An intent with the same action as an
     * earlier one therefore replaces that one's extras through FLAG_UPDATE_CURRENT. ID, module and
     * category are added only when non-empty, while index is always sent, as 0 when not
     * meaningful.
     */
    private PendingIntent createIntent(String action,
                                       String id,
                                       String module,
                                       String category,
                                       int index) {
        Intent intent = new Intent(action);
        intent.setClass(AppContextHolder.getContext(), WidgetProvider.class);
        if (!TextUtils.isEmpty(id)) {
            intent.putExtra("ID", id);
        }
        if (!TextUtils.isEmpty(module)) {
            intent.putExtra("module", module);
        }
        if (!TextUtils.isEmpty(category)) {
            intent.putExtra("CATEGORY", category);
        }
        intent.putExtra("index", index);
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pending;
    }

    public static List<WidgetDesignData> getDesigns() {
        return designs;
    }
}
