/*
 * Registers itself as its own change listener and forwards each seek event to two slots: an inner
 * listener set through setOnSeekBarChangeListenerImpl and an outer one set through the standard
 * setOnSeekBarChangeListener. For every event the inner listener is called before the outer one.
 * Either slot may be empty, and setting one slot never clears the other.
 */
package jp.co.weltalin.android.ymlv.player.content.gyao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class GyaoSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    private OnSeekBarChangeListener innerListener;
    private OnSeekBarChangeListener outerListener;

    public GyaoSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls the superclass setter directly because the override below only stores the outer
        // listener; without this line neither slot would receive events.
        super.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (innerListener != null) {
            innerListener.onProgressChanged(seekBar, progress, fromUser);
        }
        if (outerListener != null) {
            outerListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (innerListener != null) {
            innerListener.onStartTrackingTouch(seekBar);
        }
        if (outerListener != null) {
            outerListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (innerListener != null) {
            innerListener.onStopTrackingTouch(seekBar);
        }
        if (outerListener != null) {
            outerListener.onStopTrackingTouch(seekBar);
        }
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener outer) {
        // Replaces only the outer slot, so passing null silences outer callbacks while the inner
        // listener keeps receiving them.
        outerListener = outer;
    }

    public void setOnSeekBarChangeListenerImpl(OnSeekBarChangeListener inner) {
        innerListener = inner;
    }
}
