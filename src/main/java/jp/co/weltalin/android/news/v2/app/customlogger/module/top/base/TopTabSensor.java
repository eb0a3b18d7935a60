/*
 * Builds and sends analytics for the category tab bar. sendTabLogs gathers one "tab" link group
 * from the context's category list, with a tap link and a swipe link for each category whose order
 * is not -1 plus language and settings links, and posts it as a non-page-view controller view. The
 * click methods send single "tab" clicks whose names come from the same tabCodes mapping. Every
 * public logging method does nothing until setLogger has supplied a builder.
 */
package jp.co.weltalin.android.news.v2.app.customlogger.module.top.base;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import app.logging.CustomLogBuilder;
import app.logging.EmergencyLinkCreator;
import jp.co.weltalin.android.customlog.CustomLogList;
import jp.co.weltalin.android.customlog.CustomLogMap;
import jp.co.weltalin.android.news.libs.category.data.CategoryData;
import jp.co.weltalin.android.news.libs.category.model.Category;

public class TopTabSensor {

    private final Context context;
    private CustomLogBuilder logger;

    public TopTabSensor(Context context) {
        this.context = context;
    }

    private CustomLogList<CustomLogMap> buildLogList() {

        List<CategoryData> data = Category.Companion.getCategories(context);
        EmergencyLinkCreator creator = new EmergencyLinkCreator("tab");

        // タブクリック・スワイプのLinkを作成
        for (int i = 0; i < data.size(); i++) {
            // Categories with order -1 are skipped, but the position still comes from i, so a
            // category at index 2 is numbered "3" even when an earlier one was skipped.
            if (data.get(i).getOrder() != -1) {
                String name = tabCodes.get(data.get(i).getId());
                creator.addLinks(name + "_tap", Integer.toString(i + 1));
                creator.addLinks(name + "_swp", Integer.toString(i + 1));
            }
        }

        // click link情報を追加
        creator.addLinks("lng_tap");
        creator.addLinks("set_tap");

        CustomLogList<CustomLogMap> logList = new CustomLogList<>();
        logList.add(creator.get());
        return logList;
    }

    public void logTabClick(String category, int source, int position) {
        if (logger == null) return;

        // Source 0 means a tap and any other value a swipe; for example "world" with source 1
        // gives "int_swp".
        String suffix = getLinkName(category,source);
        logger.sendClickAt("tab",suffix,position);
    }

    private static String getLinkName(String category, int source) {
        // A category missing from tabCodes yields null here, which string concatenation turns into
        // "null_tap" or "null_swp".
        String sName = tabCodes.get(category);
        String suffix = source == 0 ? "_tap" : "_swp";
        return sName + suffix;
    }

    private static final HashMap<String, String> tabCodes = new HashMap<String, String>() {{
        put("top", "top");
        put("flash", "fla");
        put("domestic", "dom");
        put("world", "int");
        put("economy", "eco");
        put("entertainment", "ent");
        put("sports", "spo");
        put("computer", "tech");
        put("science", "sci");
        put("local", "loc");
        put("prefecture", "pref");
        put("byline", "byl");
    }};

    public void logLanguageTap() {
        if (logger != null) {
            logger.sendClick("tab","lng_tap");
        }
    }

    public void logSettingTap() {
        if (logger != null) {
            logger.sendClick("tab","set_tap");
        }
    }

    public void sendTabLogs() {
        if (logger == null) return;

        logger.initDefaults()
                .setPageType("controller")
                .setVtGripId("controller")
                .setNonePv(true)
                .withLinkData(buildLogList())
                .sendViewAsync();
    }

    public void setLogger(CustomLogBuilder logger) {
        this.logger = logger;
    }
}
