/*
 * A RelativeLayout that builds a TextPanel over itself when constructed and exposes the panel's
 * action view. hideControls only clears the panel's action listener. createLayout makes the
 * layout's drawable state include its children's states.
 */
package jp.co.weltalin.android.ymlv.player.content.gyao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.TextPanel;

public class PlayerControlsLayout extends RelativeLayout {

    @NonNull
    public TextPanel controls;

    public PlayerControlsLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        controls = new TextPanel(context, this);
    }

    public static PlayerControlsLayout createLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        PlayerControlsLayout layout = new PlayerControlsLayout(context, attrs);
        layout.setAddStatesFromChildren(true);
        return layout;
    }

    public void hideControls() {
        controls.setActionListener(null);
    }

    @NonNull
    public View getBackButton() {
        return controls.actionView;
    }

}
