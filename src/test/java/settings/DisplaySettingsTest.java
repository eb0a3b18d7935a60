/*
 * Opens the display settings from the settings hub with the helper in NotificationSettingsTest,
 * finds the Compose view in the returned tree, and searches its unmerged semantics tree for the
 * clickable row that shows the comment label. The row's toggle must read on before its click
 * action is invoked directly. After waiting, the tree is searched again: the toggle must read off
 * and DefaultVisibilitySetting must report comments hidden.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.state.ToggleableState;
import androidx.compose.ui.text.AnnotatedString;

import app.notification.DefaultVisibilitySetting;
import jp.co.weltalin.android.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Display settings from the settings hub's row: tapping the comment row hides comments and turns its switch off. */
@RunWith(RobolectricTestRunner.class)
public class DisplaySettingsTest {

    @Test
    public void tappingTheCommentRowHidesComments() {
        Application app = RuntimeEnvironment.getApplication();
        View root = NotificationSettingsTest.openFromHub(app, R.string.m_settingapp_display);
        String label = app.getString(R.string.setting_display_show_comment);

        // The unmerged tree keeps each child node separate, so the label text and the switch state
        // are looked up in the row's descendants rather than on the row itself.
        SemanticsNode row = clickableWith(compose(root).getSemanticsOwner().getUnmergedRootSemanticsNode(), label);
        assertNotNull(label, row);
        assertEquals(ToggleableState.On, toggle(row));
        // Invoking the semantics onClick action runs the same handler a tap would, without
        // injecting touch events.
        row.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        NotificationSettingsTest.waitForLoads();

        // The search starts again from the root, because after recomposition the row may be a
        // different node from the one held in row.
        assertEquals(ToggleableState.Off, toggle(clickableWith(compose(root).getSemanticsOwner().getUnmergedRootSemanticsNode(), label)));
        // The setting is read outside the screen, so the tap must have changed the shared setting
        // and not only the switch.
        assertFalse(new DefaultVisibilitySetting().isVisible());
    }

    /**
     * Depth-first search that returns the first view implementing ViewRootForTest, which Compose's
     * host view does. It returns null when the tree has none, and the caller's getSemanticsOwner
     * would then throw a NullPointerException.
     */
    private static ViewRootForTest compose(View view) {
        if (view instanceof ViewRootForTest) {
            return (ViewRootForTest) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewRootForTest found = compose(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first clickable node whose subtree shows text. */
    private static SemanticsNode clickableWith(SemanticsNode node, String text) {
        // A node matches when it has an onClick action and the text appears on it or on any
        // descendant, so a clickable ancestor is returned before any clickable child.
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) && shows(node, text)) {
            return node;
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = clickableWith(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean shows(SemanticsNode node, String text) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            // The text property is a list because a node can carry several strings; a match on any
            // one of them is enough.
            for (AnnotatedString shown : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                if (text.equals(shown.getText())) {
                    return true;
                }
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            if (shows(child, text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first toggleable state found on the node or its descendants, in child order, or
     * null when there is none, which the assertEquals calls then report as a mismatch.
     */
    private static ToggleableState toggle(SemanticsNode node) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getToggleableState())) {
            return node.getConfig().get(SemanticsProperties.INSTANCE.getToggleableState());
        }
        for (SemanticsNode child : node.getChildren()) {
            ToggleableState state = toggle(child);
            if (state != null) {
                return state;
            }
        }
        return null;
    }
}
