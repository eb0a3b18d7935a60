/*
 * Screen that edits home-screen widget settings: the two designs, category, font size, two
 * transparency levels and update interval. onCreateView loads widgetSettings and updateInterval
 * before the layout exists. onActivityCreated draws them through refreshViews and wires the click
 * handlers. Pickers, the font dialog and the pinch bars change those two fields in memory,
 * refreshViews runs again whenever a picker is dismissed, and onPause writes the settings back and
 * asks the widget service to update.
 */
package app.listener2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import base.BaseFragment2;
import appcontext.AppContextHolder;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.GeneralActivity;
import jp.co.weltalin.android.news.app.fragment.dialog.CategoryPickerDialog2;
import jp.co.weltalin.android.news.app.fragment.dialog.ConfirmDialogFragment;
import jp.co.weltalin.android.news.app.fragment.dialog.UpdateIntervalPicker;
import jp.co.weltalin.android.news.app.view.NewsPinchBar;
import jp.co.weltalin.android.news.libs.category.data.CategoryData;
import jp.co.weltalin.android.news.libs.tools.AppUtil;
import jp.co.weltalin.android.news.libs.widget.data.WidgetDesignData;
import jp.co.weltalin.android.news.libs.widget.data.WidgetSettingsData;
import jp.co.weltalin.android.news.libs.widget.data.WidgetUpdateIntervalData;
import jp.co.weltalin.android.news.libs.widget.model.WidgetSettings;
import jp.co.weltalin.android.news.libs.widget.model.WidgetUpdateInterval;
import jp.co.weltalin.android.news.v2.app.widget.WidgetJobIntentService;
import jp.co.weltalin.android.news.v2.domain.DefaultPageViewService;
import jp.co.weltalin.android.news.v2.domain.PageView;
import jp.co.weltalin.android.news.v2.domain.PageViewService;
import jp.co.weltalin.android.news.v2.domain.ScreenName;
import jp.co.weltalin.android.news.widget.model.ListRemoteViews;
import jp.co.weltalin.android.news.widget.model.SimpleRemoteViews;

/**
 * ウィジェット設定画面
 */
public class WidgetSettingsFragment extends BaseFragment2 implements View.OnClickListener {
    /**
     * Set from getActivity in onCreateView and used by refreshViews and the picker constructors,
     * so it is null until the view has been created.
     */
    private Context context;

    private PageViewService tracker = new DefaultPageViewService();

    /**
     * Loaded in onCreateView and changed in place by every control; it is written back only in
     * onPause.
     */
    private WidgetSettingsData widgetSettings;

    /**
     * Replaced as a whole by onDialogResult case 4; refreshViews reads its interval as
     * milliseconds, with 0 meaning no automatic update.
     */
    private WidgetUpdateIntervalData updateInterval;

    /**
     * 画像の設定レベル変更リスナー
     */
    private final NewsPinchBar.OnPositionChangeListener pinchListener = new NewsPinchBar.OnPositionChangeListener() {
        @Override
        public void onPositionChanged(int position, View pinchBar) {
            // Bars run from 0 to 10 while the stored value is reversed: position 3 stores 7 and
            // position 0 stores 10, matching the 10 - value used when refreshViews positions the
            // bars.
            final int value = 10 - position;
            // One listener serves both bars; the bar's view id picks which setting changes, and
            // any other id is ignored.
            switch (pinchBar.getId()) {
                case R.id.pinch_image_transparency:
                    widgetSettings.setTransparency(value);
                    break;

                case R.id.pinch_list_transparency:
                    widgetSettings.setListTransparency(value);
                    break;
            }
        }
    };

    /**
     * ダイアログの閉じるボタンタップ後のリスナー
     */
    private final ConfirmDialogFragment.DismissListener dialogDismissListener = new ConfirmDialogFragment.DismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Redraws from the current fields after any picker closes, so a choice applied while
            // the dialog was open shows on screen.
            refreshViews();
        }
    };

    private void refreshViews() {
        // Dismiss callbacks may fire when no view exists; returning here keeps every findViewById
        // below from running on null.
        if (getView() == null) return;

        // The image and list design lookups take different arguments; their thumbnails fill the
        // previews and their names decide whether the transparency rows are shown.
        WidgetDesignData imageDesign = SimpleRemoteViews.findDesignById(
                widgetSettings.getDesign(), context);
        WidgetDesignData listDesign = ListRemoteViews.findDesignById(
                widgetSettings.getListDesign());
        ((ImageView)getView().findViewById(R.id.design_thumbnail1)).setImageResource(
                imageDesign.getThumbnail());
        ((ImageView)getView().findViewById(R.id.design_thumbnail2)).setImageResource(
                listDesign.getThumbnail());

        ((TextView)getView().findViewById(R.id.category)).setText(
                widgetSettings.getCategory().getName());

        final TextView intervalTv = (TextView) getView().findViewById(R.id.update_interval);
        StringBuilder intervalStr = new StringBuilder();
        // Interval 0 shows the not-updating label; otherwise whole hours are shown, e.g.
        // 10,800,000 ms / HOUR_IN_MILLIS = 3 followed by the hour suffix, and integer division
        // drops any partial hour.
        if (updateInterval.getInterval() == 0) {
            intervalStr.append(getResources().getString(R.string.widget_interval_not_update));
        } else {
            intervalStr.append(updateInterval.getInterval() / DateUtils.HOUR_IN_MILLIS);
            intervalStr.append(getResources().getString(R.string.widget_interval_hour));
        }
        intervalTv.setText(intervalStr);

        final String[] fontNames =
                AppContextHolder.getStringArray(R.array.widget_font_size_options);
        // Font values map to array indices in reverse: font 5 is index 0 and font 3 is index 2, so
        // getFont must lie between 5 minus the array's last index and 5 for fontNames[currentFont]
        // to exist.
        final int currentFont = 5 - widgetSettings.getFont();
        final TextView fontTv = (TextView) getView().findViewById(R.id.font);
        fontTv.setText(fontNames[currentFont]);
        // The click listener is attached again on every refresh, capturing the freshly read
        // fontNames and TextView.
        getView().findViewById(R.id.item_font).setOnClickListener(
                (view)
                        -> showFontDialog(fontTv, fontNames, view));

        final NewsPinchBar imageTPinch =
                (NewsPinchBar) getView().findViewById(R.id.pinch_image_transparency);
        // Eleven ticks give positions 0 to 10, and the start position is the reversed stored
        // value; transparency 7 starts at position 3.
        imageTPinch.setTickCountWithLimit(11,10 - widgetSettings.getTransparency());
        imageTPinch.setOnChangeListener(pinchListener);
        // Visibility is reset to VISIBLE first, so switching away from a pastel or leather design
        // brings the row back on the next refresh.
        getView().findViewById(R.id.pinch_image_transparency_container).setVisibility(View.VISIBLE);
        if ("pastel".equals(imageDesign.getName()) || "leather".equals(imageDesign.getName())) {
            getView().findViewById(R.id.pinch_image_transparency_container).setVisibility(View.GONE);
        }
        final NewsPinchBar listTPinch =
                (NewsPinchBar) getView().findViewById(R.id.pinch_list_transparency);
        listTPinch.setTickCountWithLimit(11,10 - widgetSettings.getListTransparency());
        listTPinch.setOnChangeListener(pinchListener);
        getView().findViewById(R.id.pinch_list_transparency_container).setVisibility(View.VISIBLE);
        if ("pastel".equals(listDesign.getName()) || "leather".equals(listDesign.getName())) {
            getView().findViewById(R.id.pinch_list_transparency_container).setVisibility(View.GONE);
        }

    }

    private void onFontChosen(TextView tv, String[] fontNames, DialogInterface dialog, int item) {
        // item is the dialog row index, turned back into a font value with 5 - item, the inverse
        // of the mapping in refreshViews; dismissing here is needed because a single-choice list
        // does not close on selection.
        tv.setText(fontNames[item]);
        widgetSettings.setFont(5 - item);
        dialog.dismiss();
    }

    private void showFontDialog(final TextView tv, final String[] fontNames, View view) {
        // Preselects the row for the current font using the same reversed mapping.
        int checked = 5 - widgetSettings.getFont();
        new AlertDialog.Builder(requireContext(), R.style.AppTheme_YahooAppToolbar)
                .setTitle(R.string.widget_font_title)
                .setSingleChoiceItems(R.array.widget_font_size_options, checked,
                        (dialog, item) -> onFontChosen(tv, fontNames, dialog, item))
                .show();
    }

    /**
     * from names the source: 1 category, 2 image design, 3 list design, 4 update interval. A
     * result of the wrong type or an unknown from leaves everything unchanged. Nothing is redrawn
     * here; the screen catches up when dialogDismissListener calls refreshViews.
     */
    public void onDialogResult(int from, Object result) {
        switch (from) {
            // カテゴリ選択からの返り
            case 1:
                if (result instanceof CategoryData) {
                    widgetSettings.setCategory((CategoryData) result);
                }
                break;

            // 画像付きデザイン選択からの返り
            case 2:
                if (result instanceof Integer) {
                    widgetSettings.setDesing((Integer) result);
                }
                break;

            // リストデザイン選択からの返り
            case 3:
                if (result instanceof Integer) {
                    widgetSettings.setListDesign((Integer) result);
                }
                break;
            case 4:
                if (result instanceof WidgetUpdateIntervalData) {
                    updateInterval = (WidgetUpdateIntervalData) result;
                }

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so context, widgetSettings and updateInterval are already
        // loaded when the views are filled in.
        refreshViews();

        getView().findViewById(R.id.top_topic).setOnClickListener(this);
        getView().findViewById(R.id.update_interval_container).setOnClickListener(this);
        getView().findViewById(R.id.design_select1).setOnClickListener(this);
        getView().findViewById(R.id.category_container).setOnClickListener(this);
        getView().findViewById(R.id.design_select2).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // トピック設定
            case R.id.top_topic:
                // Topic settings open in a separate GeneralActivity rather than a dialog, so no
                // dismiss listener is passed and nothing is redrawn from here.
                new GeneralActivity.Builder(getActivity(), TopicSettingsFragment.class)
                        .setFragmentArguments(TopicSettingsFragment.createArguments(2)).start();
                break;
            // 更新間隔設定
            case R.id.update_interval_container:
                // Dialogs are shown through the child fragment manager, which ties them to this
                // fragment rather than to the activity.
                new UpdateIntervalPicker(context, dialogDismissListener).show(getChildFragmentManager());
                break;
            // 画像付きデザイン選択
            case R.id.design_select1:
                // The third argument is 1 here and 2 for the list design row below; it tells the
                // shared picker which design it is choosing.
                new WidgetDesignPicker(context, dialogDismissListener, 1)
                        .show(getChildFragmentManager());
                break;
            // 一覧デザイン選択
            case R.id.design_select2:
                new WidgetDesignPicker(context, dialogDismissListener, 2)
                        .show(getChildFragmentManager());
                break;
            // カテゴリ選択
            case R.id.category_container:
                new CategoryPickerDialog2(getActivity(), dialogDismissListener)
                        .show(getChildFragmentManager());
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getActivity is read here because the fragment is attached to its activity by the time
        // onCreateView runs.
        context = getActivity();

        // Both values are loaded before inflation so they are ready when onActivityCreated calls
        // refreshViews.
        widgetSettings = WidgetSettings.loadSettings(context);
        updateInterval = WidgetUpdateInterval.getCurrentInterval(context);

        if (getActivity() != null) {
            getActivity().setTitle(R.string.widget_settings_title);
        }
        return inflater.inflate(R.layout.fragment_widget_settings, container, false);
    }


    @Override
    public void onPause() {
        super.onPause();

        // widgetSettings is null only if onPause runs before onCreateView loaded it; the update
        // request is sent either way.
        if (widgetSettings != null) {
            WidgetSettings.saveSettings(context, widgetSettings);
        }
        WidgetJobIntentService.requestUpdate();
    }

    @Override
    public void onResume() {
        super.onResume();

        AppUtil.initialize(getActivity());

        // A page view is sent on every resume, including returns from topic settings or from
        // another app.
        PageView pageView = new PageView(ScreenName.SETTING_WIDGET, "2080308573", "", "");
        tracker.send(pageView);
    }

    @Override
    public boolean onBackPressed() {
        // Back closes the screen through finish and returns true to consume the event; onPause
        // still saves the settings as the screen goes away.
        finish();
        return true;
    }
}
