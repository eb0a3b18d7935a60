/*
 * Alert dialog that shows a spinner and a message from a custom layout. The layout's views exist
 * only after onCreate, so setMessage keeps any earlier text and onCreate applies it once the views
 * are found.
 */
package jp.co.weltalin.yconnect.sso;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import jp.co.weltalin.yconnect.sdk.R;

/**
 * ログイン画面のロード中のプログレス表示をするクラス
 */
public class LoginProgressDialog extends AlertDialog {

    private Context context;

    private TextView messageView;
    private ProgressBar progressBar;
    private CharSequence pendingMessage;

    LoginProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View root = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
        progressBar = root.findViewById(R.id.progress_bar);
        messageView = root.findViewById(R.id.progress_message);
        setView(root);
        if (pendingMessage != null) {
            setMessage(pendingMessage);
        }
        // setView runs before super.onCreate, where AlertDialog installs its content, so the
        // custom view is included.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setMessage(CharSequence message) {
        // Before onCreate both views are null, so the text is kept for later. For example,
        // ProgressDialogFragment calls setMessage right after construction, which lands in this
        // branch.
        if ( progressBar == null || messageView == null){
            pendingMessage = message;
        } else {
            messageView.setText(message);
        }
    }
}
