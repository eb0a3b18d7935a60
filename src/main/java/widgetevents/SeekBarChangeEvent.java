package widgetevents;

import android.widget.SeekBar;

/**
 * A change of a seek bar's progress, by the user (dragging) or by the code.
 */
public final class SeekBarChangeEvent {
    private final SeekBar view;
    private final int progress;
    private final boolean fromUser;

    public SeekBarChangeEvent(SeekBar view, int progress, boolean fromUser) {
        this.view = view;
        this.progress = progress;
        this.fromUser = fromUser;
    }

    public int progress() {
        return progress;
    }
}
