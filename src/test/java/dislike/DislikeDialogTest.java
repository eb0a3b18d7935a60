/*
 * Shows DislikeDialogFragment on a bare FragmentActivity through its companion showDialog, checks
 * the label of the list_3_text row and taps it. The test then expects the DislikeViewModel to hold
 * a Selected event for list_3 and the dialog to be gone. The view model is read with the activity
 * as owner, so the event is only seen if the dialog posted it to the activity's instance.
 */
package dislike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.v2.app.dialog.DislikeDialogFragment;
import jp.co.weltalin.android.news.v2.app.dialog.DislikeViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testing.Loads;

/** The dislike dialog, opened as its showDialog does; a picked row reaches the screen's view model and closes it. */
@RunWith(RobolectricTestRunner.class)
public class DislikeDialogTest {

    @Test
    public void pickedOptionIsSentAndTheDialogCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DislikeDialogFragment.Companion.showDialog(activity.getSupportFragmentManager(), DislikeDialogFragment.DialogType.SINGLE);
        // Idling runs the queued fragment transaction; before it, the tag lookup can return null.
        shadowOf(Looper.getMainLooper()).idle();

        DislikeDialogFragment dialog = (DislikeDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DislikeDialogFragment");
        View row = dialog.requireView().findViewById(R.id.list_3_text);
        assertTrue(row.isShown());
        assertEquals(activity.getString(R.string.dislike_option_hide_article), ((TextView) row).getText().toString());
        Loads.tap(row);
        shadowOf(Looper.getMainLooper()).idle();

        DislikeViewModel viewModel = new ViewModelProvider(activity).get(DislikeViewModel.class);
        assertEquals(new DislikeViewModel.Event.Selected("list_3"), viewModel.getEvent().getValue());
        // A null lookup shows the fragment was removed, not merely hidden.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DislikeDialogFragment"));
    }
}
