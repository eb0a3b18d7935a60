/*
 * Configures a home-screen widget that has just been placed. onCreate reads the appWidgetId extra
 * and finishes when it is missing or 0. Otherwise it opens a WidgetDesignPicker whose variant
 * depends on the provider class. Dismissing the picker returns RESULT_OK with the id and finishes.
 * onPause sets the same result, so leaving by other means also reports RESULT_OK with the id.
 */
package jp.co.weltalin.android.news.activity;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.listener2.WidgetDesignPicker;
import app.logging.LifecycleTracker;
import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.app.fragment.dialog.ConfirmDialogFragment;
import jp.co.weltalin.android.news.widget.WidgetProvider;

public class WidgetConfigActivity extends FragmentActivity {
    /**
     * 0 doubles as the not-set value, and onCreate finishes when the extra gives 0.
     */
    private int appWidgetId = 0;

    /**
     * Passed to the picker. When the dialog closes, it returns the id with RESULT_OK and ends the
     * activity.
     */
    final ConfirmDialogFragment.DismissListener dismissListener = new ConfirmDialogFragment.DismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            Intent intent = new Intent();
            intent.putExtra("appWidgetId", appWidgetId);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    private void showConfigDialog() {
        AppWidgetProviderInfo appWidgetInfo = AppWidgetManager.getInstance(getApplicationContext()).getAppWidgetInfo(this.appWidgetId);
        // Variant 1 is used when the widget's provider is WidgetProvider; every other provider
        // that opens this screen gets variant 2.
        if (WidgetProvider.class.getName().equals(appWidgetInfo.provider.getClassName())) {
            new WidgetDesignPicker(getApplicationContext(), this.dismissListener, 1).show(getSupportFragmentManager());
        } else {
            new WidgetDesignPicker(getApplicationContext(), this.dismissListener, 2).show(getSupportFragmentManager());
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_widget_config);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        this.appWidgetId = extras.getInt("appWidgetId", 0);
        if (this.appWidgetId == 0) {
            finish();
            return;
        }
        showConfigDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Intent intent = new Intent();
        intent.putExtra("appWidgetId", this.appWidgetId);
        // Runs on every pause, so the host gets RESULT_OK with the id even when the user leaves
        // before dismissing the picker.
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LifecycleTracker.onActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifecycleTracker.onActivityStop(this);
    }
}
