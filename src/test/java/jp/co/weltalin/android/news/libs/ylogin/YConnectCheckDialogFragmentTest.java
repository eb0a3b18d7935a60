/*
 * Shows YConnectCheckDialogFragment on a bare FragmentActivity and checks its answers through a
 * listener that appends each Boolean to a list. The positive button must report true and close the
 * dialog, which cannot be cancelled. The negative button reports false. A second dialog shown
 * without a listener closes on its positive button while the list stays unchanged.
 */
package jp.co.weltalin.android.news.libs.ylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import testing.Loads;

@RunWith(RobolectricTestRunner.class)
public class YConnectCheckDialogFragmentTest {

    /**
     * show() only queues a fragment transaction; executing it and idling the looper make the
     * dialog exist before getDialog is read.
     */
    private static Dialog show(FragmentActivity activity, YConnectCheckDialogFragment fragment) {
        fragment.show(activity.getSupportFragmentManager(), "check");
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return fragment.getDialog();
    }

    @Test
    public void logoutCheckReportsTheButtonPressed() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        List<Boolean> answers = new ArrayList<>();
        // Built with a null argument, the dialog shows the logout message checked below.
        YConnectCheckDialogFragment fragment = YConnectCheckDialogFragment.newInstance(null);
        fragment.setListener(answers::add);

        Dialog dialog = show(activity, fragment);
        TextView message = dialog.findViewById(R.id.dialog_msg_text);
        assertEquals(activity.getString(R.string.appsso_logout_msg), message.getText().toString());
        assertFalse(fragment.isCancelable());

        Loads.tap(((TextView) dialog.findViewById(R.id.dialog_btn_positive)));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(true), answers);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelReportsFalseAndRecreatedDialogOnlyDismisses() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        List<Boolean> answers = new ArrayList<>();
        YConnectCheckDialogFragment fragment = YConnectCheckDialogFragment.newInstance("launcher_top");
        fragment.setListener(answers::add);
        Dialog dialog = show(activity, fragment);
        Loads.tap(((TextView) dialog.findViewById(R.id.dialog_btn_negative)));
        assertEquals(List.of(false), answers);

        YConnectCheckDialogFragment withoutListener = YConnectCheckDialogFragment.newInstance(null);
        // Shown on the same activity after the first one closed, with no listener set, so its tap
        // must not reach answers.
        Dialog second = show(activity, withoutListener);
        Loads.tap(((TextView) second.findViewById(R.id.dialog_btn_positive)));
        ShadowLooper.idleMainLooper();
        assertFalse(second.isShowing());
        // Still a single false: the dialog without a listener added nothing.
        assertEquals(List.of(false), answers);
    }
}
