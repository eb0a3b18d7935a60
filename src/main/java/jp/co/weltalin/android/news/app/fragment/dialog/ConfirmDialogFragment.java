/*
 * Wraps a custom two-button alert layout in a DialogFragment that callers configure through
 * setters before showing: a title, either a message or a custom view, optional positive and
 * negative button texts, and listeners for buttons, the back key, dismissal and teardown.
 * Configuration lives in plain fields, and onCreateDialog turns it into an AlertDialog with the
 * show listener attached. That listener styles the buttons and, on Android 13 and later, registers
 * the back callback when a key listener is set. Button clicks and onPause, unless turned off, go
 * through dismissDialog, which notifies the destroy listener, unregisters the back callback and
 * dismisses; onDismiss forwards to the dismiss listener.
 */
package jp.co.weltalin.android.news.app.fragment.dialog;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.fragment.app.DialogFragment;

import news.ui.ext.BuildVersionKt;
import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.tools.NewsLog;

public class ConfirmDialogFragment extends DialogFragment implements View.OnClickListener {

    private AlertDialog.Builder builder;
    private Dialog dialog;

    private String positiveText;
    private String negativeText;

    // Listener
    private DestroyListener destroyListener;
    private DismissListener dismissListener;
    private ButtonListener buttonListener;
    private BackKeyListener keyListener;

    private boolean cancelableOnTouchOutside = true;
    private boolean dismissOnPause = true;
    private String message = null;
    private View customView = null;
    private String title = null;

    private OnBackInvokedCallback backCallback;

    /**
     * The callback is created only on Android 13 and later, where OnBackInvokedCallback exists; it
     * is registered by the show listener and removed in dismissDialog.
     */
    public ConfirmDialogFragment() {
        if (BuildVersionKt.isAndroid13OrLater(new android.os.Build())) {
            backCallback = this::onBackPressed;
        }
    }

    /**
     * The destroy listener runs before dismissal, and the back callback is unregistered before
     * dismiss so it can't be invoked on a closed dialog. Any exception thrown during teardown is
     * logged and swallowed, so callers always return normally.
     */
    private void dismissDialog() {

        if (destroyListener != null) {
            destroyListener.onDestroy();
        }

        try {
            if (BuildVersionKt.isAndroid13OrLater(new android.os.Build())
                    && backCallback != null) {
                dialog.getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backCallback);
            }
            dialog.setOnShowListener(null);
            dialog.dismiss();
        } catch (Exception e) {
            NewsLog.logException(e);
        }
    }

    public interface ButtonListener {
        void onPositiveClick(DialogInterface dialog);

        void onNegativeClick(DialogInterface dialog);
    }

    public interface DestroyListener {
        void onDestroy();
    }

    public interface DismissListener {
        void onDismiss(DialogInterface dialog);
    }

    /**
     * Title and view are kept in fields rather than arguments; with no message set, the view is
     * added into the content area.
     */
    public static ConfirmDialogFragment newInstanceWithView(String title, View view) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.title = title;
        fragment.customView = view;
        return fragment;
    }

    public static ConfirmDialogFragment newInstance(String title, String message) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setTitle(title);
        fragment.setMessage(message);
        return fragment;
    }

    /**
     * Both buttons close the dialog after their listener runs, and a click on any other id still
     * closes it.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.posi:
                if (buttonListener != null) {
                    buttonListener.onPositiveClick(dialog);
                }
                break;
            case R.id.nega:
                if (buttonListener != null) {
                    buttonListener.onNegativeClick(dialog);
                }
                break;
        }

        dismissDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View layout = getActivity().getLayoutInflater()
                .inflate(R.layout.confirm_with_two_buttons,
                        null,
                        false);

        builder = new AlertDialog.Builder(getActivity(), R.style.ShareDialogTheme);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ShareDialogTheme);

        if (title != null) {
            TextView titleView  = layout.findViewById(R.id.message_title);
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        // A message and a custom view are exclusive: when both are set, only the message is shown.
        if (message != null) {
            TextView textView = layout.findViewById(R.id.alerttext);
            textView.setText(message);
            textView.setVisibility(View.VISIBLE);
        } else if (customView != null) {
            LinearLayout parentLayout = layout.findViewById(R.id.content);
            parentLayout.addView(customView);
            parentLayout.setVisibility(View.VISIBLE);
        }

        builder.setView(layout);

        // Each button is shown and wired only when its text is non-empty; null and empty strings
        // both leave it as the layout defines it.
        if (!TextUtils.isEmpty(positiveText)) {
            TextView yes = layout.findViewById(R.id.posi);
            yes.setText(positiveText);
            yes.setVisibility(View.VISIBLE);
            yes.setOnClickListener(this);
        }

        if (!TextUtils.isEmpty(negativeText)) {
            TextView nega = layout.findViewById(R.id.nega);
            nega.setText(negativeText);
            nega.setVisibility(View.VISIBLE);
            nega.setOnClickListener(this);
        }

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Only the back key reaches the BackKeyListener; without one, no key is consumed.
                return keyListener != null && keyCode == KeyEvent.KEYCODE_BACK
                        && keyListener.onKey(dialogInterface, keyCode, keyEvent);
            }
        });

        dialog = builder.create();
        // Defaults to true; setCanceledOnTouchOutside must be called before the dialog is created
        // to take effect.
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        dialog.setOnShowListener(showListener);
        return dialog;
    }

    /**
     * Target of backCallback, which is only registered when keyListener was non-null at show time.
     */
    private void onBackPressed() {
        // 戻る操作をキーリスナーに通知する
        keyListener.onBackPressed(dialog);
    }

    /**
     * Forwards every dismissal to the dismiss listener before the DialogFragment's own handling.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
        // By default the dialog closes whenever the fragment pauses, for example when the app goes
        // to the background; setDismissOnPause(false) keeps it open.
        if (dismissOnPause) {
            dismissDialog();
        }
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setDismissOnPause(boolean dismissOnPause) {
        this.dismissOnPause = dismissOnPause;
    }

    public void setCanceledOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelableOnTouchOutside = cancelOnTouchOutside;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setButtonListener(ButtonListener l) {
        this.buttonListener = l;
    }

    public void setDestroyListener(DestroyListener l) {
        this.destroyListener = l;
    }

    public void setDismissListener(DismissListener l) {
        this.dismissListener = l;
    }

    public void setKeyListener(BackKeyListener l) {
        this.keyListener = l;
    }

    public void setTitle(String t) {
        this.title = t;
    }

    /**
     * onBackPressed is called through the Android 13 back callback. onKey receives back key events
     * from the dialog's key listener, and its return value decides whether the event is consumed.
     */
    public interface BackKeyListener {
        // 33以降
        @TargetApi(33)
        void onBackPressed(DialogInterface dialog);

        boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent);
    }

    /**
     * Runs each time the dialog is shown and returns early when the fragment has no activity,
     * since the styling reads resources.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialogInterface) {
            if (getActivity() == null) {
                return;
            }

            // ボタン設定
            AlertDialog d = (AlertDialog) dialogInterface;
            Button posi = d.getButton(AlertDialog.BUTTON_POSITIVE);
            Button nega = d.getButton(AlertDialog.BUTTON_NEGATIVE);
            // The negative button's parent is treated as the button bar and painted white.
            View buttonLayout = (View) nega.getParent();
            buttonLayout.setBackgroundColor(getResources().getColor(R.color.white));

            posi.setTextColor(getResources().getColor(R.color.shareGray));
            posi.setTypeface(Typeface.DEFAULT_BOLD);
            posi.setTextSize(15);
            posi.setPadding((int) getResources().getDimension(R.dimen.comment_alert_dialog_button_padding), 0, 0, 0);
            nega.setTextColor(getResources().getColor(R.color.shareGray));
            nega.setTextSize(15);
            posi.setBackgroundResource(R.drawable.selector_dialog_list_item);
            nega.setBackgroundResource(R.drawable.selector_dialog_list_item);

            // 33以降の場合、コールバックを登録
            if (BuildVersionKt.isAndroid13OrLater(new android.os.Build())
                    && getDialog() != null && keyListener != null && backCallback != null) {
                getDialog()
                        .getOnBackInvokedDispatcher()
                        .registerOnBackInvokedCallback(
                                OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                                backCallback);
            }
        }
    };
}
