/*
 * Shows a logout confirmation dialog and reports the choice through OnCheckDialogListener.
 * newInstance puts the launcher type in the arguments, and onCreate reads it back. The caller sets
 * the listener after creation and before the user can press a button. Each button press calls the
 * listener, if there is one, and then dismisses the dialog.
 */
package jp.co.weltalin.android.news.libs.ylogin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import jp.co.weltalin.android.news.R;

public class YConnectCheckDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Stays null until setListener is called. With no listener, button presses only dismiss the
     * dialog.
     */
    private OnCheckDialogListener listener = null;
    private String launcherType = "launcher_other";

    public interface OnCheckDialogListener {
        void onCheckResult(boolean confirmed);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LAUNCHER_TYPE {
    }

    public static YConnectCheckDialogFragment newInstance(@Nullable String str) {
        YConnectCheckDialogFragment yConnectCheckDialogFragment = new YConnectCheckDialogFragment();
        Bundle bundle = new Bundle();
        // A null str is stored as null. onCreate then falls back to "launcher_other", because
        // Bundle.getString with a default also returns the default for a null value.
        bundle.putString("key_launcher_type", str);
        yConnectCheckDialogFragment.setArguments(bundle);
        return yConnectCheckDialogFragment;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The negative button reports false and the positive button reports true. Any other view
        // id reports nothing but still dismisses.
        if (id != R.id.dialog_btn_negative) {
            if (id == R.id.dialog_btn_positive) {
                OnCheckDialogListener onCheckDialogListener = this.listener;
                if (onCheckDialogListener != null) {
                    onCheckDialogListener.onCheckResult(true);
                }
            }
        } else if (this.listener != null) {
            this.listener.onCheckResult(false);
        }
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.launcherType = getArguments().getString("key_launcher_type", "launcher_other");
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        setCancelable(false);
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.layout_simple_message_dialog, null, false);
        TextView textView = inflate.findViewById(R.id.dialog_msg_text);
        textView.setVisibility(View.VISIBLE);
        textView.setText(R.string.appsso_logout_msg);
        TextView textView2 = inflate.findViewById(R.id.dialog_btn_positive);
        textView2.setText(R.string.btn_label_logout);
        textView2.setVisibility(View.VISIBLE);
        // Both buttons share this fragment as click listener, and onClick tells them apart by view
        // id.
        textView2.setOnClickListener(this);
        TextView textView3 = inflate.findViewById(R.id.dialog_btn_negative);
        textView3.setText(R.string.btn_label_cancel);
        textView3.setVisibility(View.VISIBLE);
        textView3.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The inflated view becomes the whole dialog content, with the message and button labels
        // already set.
        builder.setView(inflate);
        AlertDialog create = builder.create();
        create.requestWindowFeature(1);
        create.setCanceledOnTouchOutside(true);
        create.setOnKeyListener(null);
        return create;
    }

    public void setListener(OnCheckDialogListener onCheckDialogListener) {
        this.listener = onCheckDialogListener;
    }
}
