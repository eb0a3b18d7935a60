/*
 * A RelativeLayout that owns a TextPanel built against itself and exposes that panel's action view
 * as its back button. reset clears the panel's action listener, and create also lets child
 * drawable states show on the layout.
 */
package jp.co.weltalin.android.ymlv.player.content.yvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.TextPanel;

public class PlayerLayout extends RelativeLayout {

    @NonNull
    public TextPanel customView;

    public static PlayerLayout create(@NonNull Context context, @Nullable AttributeSet attrs) {
        final PlayerLayout view = new PlayerLayout(context, attrs);
        view.setAddStatesFromChildren(true);
        return view;
    }

    public PlayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The panel is built in the constructor, so customView is set before reset or
        // getBackButton can be called.
        customView = new TextPanel(context, this);
    }

    public void reset() {
        customView.setActionListener(null);
    }

    @NonNull
    public View getBackButton() {
        return customView.actionView;
    }

}
