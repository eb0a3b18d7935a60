/*
 * Player container that builds a SeekBarPresenter, binds it to the small control views and keeps a
 * toggle button that setFullscreen checks or unchecks; setupControls must run before
 * setFullscreen.
 */
package jp.co.weltalin.gyao.foundation.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

public class FullscreenPlayerContainerView extends PlayerContainerView {

    /**
     * Initialized during construction, so an override of createSeekBarPresenter runs before the
     * subclass's own fields are assigned.
     */
    public final SeekBarPresenter seekBarPresenter = createSeekBarPresenter();

    public ToggleButton fullscreenToggle;

    public FullscreenPlayerContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    protected SeekBarPresenter createSeekBarPresenter() {
        return new SeekBarPresenter();
    }

    public void setupControls(
            ViewGroup playerContainer, View seekBarSmallView,
            ToggleButton playButtonSmall, ToggleButton fullScreenButton, ViewStub bufferingViewSmall,
            TextView currentTextViewSmall, TextView totalTextViewSmall, SeekBar seekBarViewSmall
    ) {
        seekBarPresenter.bindControls(
                this, seekBarSmallView,
                playButtonSmall, bufferingViewSmall,
                currentTextViewSmall, totalTextViewSmall, seekBarViewSmall
        );
        // The presenter is bound to its views first, then handed to initialize as the binding that
        // every new player is attached to.
        super.initialize(playerContainer, seekBarPresenter);
        this.fullscreenToggle = fullScreenButton;
    }

    public void setFullscreen(boolean toFullscreen) {
        fullscreenToggle.setChecked(toFullscreen);
    }
}
