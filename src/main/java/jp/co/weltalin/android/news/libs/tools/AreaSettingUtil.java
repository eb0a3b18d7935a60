/*
 * Saves area settings and runs the confirm dialog used to change them. applyArea stores the
 * setting, requests a widget update, then posts a device registration request; applyBulkArea is
 * the same call with Area.BULK. showAreaDialog builds a confirm dialog whose positive button
 * compares the choice with the stored setting, applies it when needed, and finishes the host
 * activity with RESULT_OK. Its negative button does nothing of its own.
 */
package jp.co.weltalin.android.news.libs.tools;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.app.fragment.dialog.ConfirmDialogFragment;
import jp.co.weltalin.android.news.libs.gcm.model.DeviceRegisterClient;
import jp.co.weltalin.android.news.libs.settings.data.AreaSettingData;
import jp.co.weltalin.android.news.libs.settings.model.AreaSettings;
import jp.co.weltalin.android.news.libs.settings.model.AreaSettings.Area;
import jp.co.weltalin.android.news.v2.app.widget.WidgetJobIntentService;

import base.BaseFragment2;

/**
 * エリア設定に関するUtilクラス.
 */
public class AreaSettingUtil {
    /**
     * エリア設定を保存する.
     *
     * @param context コンテキスト
     * @param data    エリア情報
     * @param area    エリアの種類
     */
    public static void applyArea(final Context context, final AreaSettingData data,
                                 final Area area) {
        // With a null context the call does nothing: no save, no widget update and no registration
        // post.
        if (context == null) return;
        AreaSettings.saveSetting(context, data, area);
        // ウィジェット更新
        WidgetJobIntentService.requestUpdate();
        // Push通知エリア情報の更新
        DeviceRegisterClient.Builder builder = new DeviceRegisterClient.Builder(context);
        DeviceRegisterClient deviceRegisterClient = builder.build();
        deviceRegisterClient.post();
    }

    /**
     * エリア選択時のダイアログを表示する.
     * @param data エリア情報
     * @param area エリアの種類
     * @param dialogText ダイアログ文言
     * @param fragment フラグメント
     */
    public static void showAreaDialog(final AreaSettingData data, final Area area, final int dialogText,
                                      final BaseFragment2 fragment) {
        Resources res = fragment.getResources();
        ConfirmDialogFragment.ButtonListener listener = createAreaListener(data, area, fragment);
        // The area's full name becomes the dialog title, and the dialogText resource becomes its
        // message.
        ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance(data.getFullName(),
                res.getString(dialogText));
        dialogFragment.setPositiveText(res.getString(R.string.area_change_set));
        dialogFragment.setNegativeText(res.getString(R.string.common_label_cancel));
        dialogFragment.setDismissOnPause(true);
        dialogFragment.setCanceledOnTouchOutside(false);
        dialogFragment.setButtonListener(listener);
        // The dialog is shown with a null tag, so it cannot be found by tag later.
        dialogFragment.show(fragment.getChildFragmentManager().beginTransaction(), null);
    }

    /**
     * エリア変更リスナーを取得する.
     * @param data エリア情報
     * @param area エリアの種類
     * @param fragment フラグメント
     * @return リスナー
     */
    private static ConfirmDialogFragment.ButtonListener createAreaListener(final AreaSettingData data, final Area area,
                                                                           final BaseFragment2 fragment) {
        return new ConfirmDialogFragment.ButtonListener() {
            @Override
            public void onPositiveClick(final DialogInterface dialog) {
                // The stored setting is read before any change so that the single-area path can
                // skip a save that would change nothing.
                AreaSettingData prevSettingData =  AreaSettings.getSetting(fragment.getContext(), area);
                // エリア一括設定では必ず適用する
                if (area == Area.BULK) {
                    applyBulkArea(fragment.getContext(), data);
                // 単発設定では同じ内容でなければ適用する
                } else {
                    // For single areas, a null choice or one equal to the stored setting is
                    // skipped: nothing is saved, the widget is not updated and no registration is
                    // posted. BULK, in contrast, is applied even when unchanged.
                    if (data != null && !data.equals(prevSettingData)) {
                        applyArea(fragment.getContext(), data, area);
                    }
                }
                // Whether or not anything was applied, the host activity, if still attached,
                // returns RESULT_OK with no data and closes.
                Activity parent = fragment.getActivity();
                if (parent != null) {
                    parent.setResult(Activity.RESULT_OK, null);
                    parent.finish();
                }
            }

            @Override
            public void onNegativeClick(final DialogInterface dialog) {
            }
        };
    }

    /**
     * エリア変更ダイアログのタイトルリソースID取得.
     *
     * @param area Area
     * @return リソース
     */
    public static int getAreaTitleRes(Area area) {
        // WEATHER_AND_ROUTE gets the forecast title, and both news prefecture slots share the news
        // title. Every other area, BULK included, falls back to the title-bar title.
        int resId;
        switch (area) {
            case WEATHER_AND_ROUTE:
                resId = R.string.area_dialog_title_forecast;
                break;
            case NEWS_PREFECTURE1:
            case NEWS_PREFECTURE2:
                resId = R.string.area_dialog_title_news;
                break;
            default:
                resId = R.string.area_dialog_title_titlebar;
        }
        return resId;
    }

    /**
     * エリアの一括登録をする.
     * @param context コンテキスト
     * @param px エリア情報
     */
    public static void applyBulkArea(final Context context, final AreaSettingData px) {
        // Same effect as applyArea with Area.BULK, including the guard against a null context.
        AreaSettingUtil.applyArea(context, px, Area.BULK);
    }
}
