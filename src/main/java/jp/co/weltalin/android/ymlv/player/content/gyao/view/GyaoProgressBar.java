/*
 * Mirrors every max and progress value set on this bar onto an optional second ProgressBar, so
 * both bars stay in step while callers update only this one. Values are only pushed to the second
 * bar, never read back from it.
 */
package jp.co.weltalin.android.ymlv.player.content.gyao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

public class GyaoProgressBar extends ProgressBar {

    private ProgressBar duplicateProgressBar;

    @Override
    public synchronized void setMax(int max) {
        super.setMax(max);
        // The null check covers the time before a second bar is attached and after
        // setDuplicateProgressBar(null); max is applied to this bar before it is forwarded.
        if (duplicateProgressBar != null) {
            duplicateProgressBar.setMax(max);
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        if (duplicateProgressBar != null) {
            duplicateProgressBar.setProgress(progress);
        }
    }

    public GyaoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier second bar; passing null stops the mirroring.
     */
    public void setDuplicateProgressBar(@Nullable ProgressBar progressBar) {
        duplicateProgressBar = progressBar;
    }
}
