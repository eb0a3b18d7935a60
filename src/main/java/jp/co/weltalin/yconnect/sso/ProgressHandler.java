/*
 * Handler that shows or dismisses one progress dialog fragment on the bound activity in response
 * to SHOW_PROGRESS and DISMISS_PROGRESS messages. While paused, incoming messages are copied into
 * a first-in-first-out queue, and resume replays them in arrival order. Messages are dropped when
 * no activity is bound or the activity is destroyed. The progressDialog field keeps a second
 * fragment from being added until a dismiss clears it.
 */
package jp.co.weltalin.yconnect.sso;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Vector;

/**
 * ログイン画面のロード中の画面ロックをするクラス
 */
public class ProgressHandler extends Handler {

    public final static int SHOW_PROGRESS = 1;
    public final static int DISMISS_PROGRESS = 2;

    private FragmentActivity activity;
    private ProgressDialogFragment progressDialog;
    private boolean paused;
    /**
     * Copies are stored because a Message passed to handleMessage is recycled by the looper once
     * handling returns.
     */
    private Vector<Message> pendingMessages = new Vector<>();

    public void pause() {
        this.paused = true;
    }

    public void resume() {
        this.paused = false;

        // Drained from the front to keep the original order. For example, a show followed by a
        // dismiss queued while paused leaves no dialog after resume.
        while (this.pendingMessages.size() > 0) {
            Message message = this.pendingMessages.elementAt(0);
            this.pendingMessages.removeElementAt(0);
            handleProgressMessage(message);
        }
    }

    public void setActivity(FragmentActivity activity) {
       this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (this.paused) {
            // 一時停止中はダイアログを表示できないため、メッセージを複製して順番待ちリストに入れる。
            Message copy = new Message();
            copy.copyFrom(message);
            this.pendingMessages.add(copy);
        } else {
            handleProgressMessage(message);
        }
    }

    private void handleProgressMessage(Message message) {
        if (activity == null) { return; }
        if ( activity.isDestroyed() ) { return; }

        switch(message.what) {
            case SHOW_PROGRESS: {
				// A show while a dialog is already up is ignored; only a dismiss makes room for
				// another one.
				if (progressDialog != null) { return; }
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
				Bundle extras = new Bundle();
				String messageContent = (String) message.obj;
				// A null obj falls back to the same default text that BaseLoginActivity supplies.
				extras.putString("Message", messageContent != null ? messageContent : "読み込み中...");
				progressDialog = ProgressDialogFragment.newInstance();
				progressDialog.setArguments(extras);

                FragmentTransaction ft = fragmentManager.beginTransaction();
                //ダイアログ用のFragmentをトランザクションに追加
                ft.add(progressDialog, "progress");
                // Lets the transaction go through even after the activity's state has been saved,
                // at the cost of losing it if that state is later restored.
                ft.commitAllowingStateLoss();
            } break;
            case DISMISS_PROGRESS: {
                if (progressDialog != null) {
                    // Dismisses even after state is saved; clearing the field lets the next
                    // SHOW_PROGRESS add a new fragment.
                    progressDialog.dismissAllowingStateLoss();
                    progressDialog = null;
                }
            } break;
        }
    }
}
