/*
 * Keeps at most one NewsSwitchCell checked among the cells added to this layout, numbering them in
 * the order they arrive. Clicking a cell checks it, unchecks the previous one and reports the
 * cell's view id to an optional listener. Other children are laid out but not tracked.
 */
package jp.co.weltalin.android.news.app.view.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.app.view.NewsLinearLayout;

public class NewsRadioGroupLayout extends NewsLinearLayout {

    private OnRadioCheckedListener checkedListener;
    private final List<NewsSwitchCell> cells = new ArrayList<>();
    private int checkedIndex = -1;

    private final OnClickListener cellClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener fires even when the clicked cell was already checked, though setChecked
            // then changes nothing.
            int index = (Integer) v.getTag(R.id.news_switch_cell_index);
            setChecked(index);
            if (checkedListener != null) {
                checkedListener.onCellChecked(NewsRadioGroupLayout.this, v.getId());
            }
        }
    };

    public NewsRadioGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ViewGroup's addView variants, XML inflation included, all arrive here. The stored index is
     * the cell's order of arrival, not its layout position; if several cells start checked,
     * checkedIndex keeps the last.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof NewsSwitchCell) {
            NewsSwitchCell c = (NewsSwitchCell) child;
            int idx = cells.size();
            c.setTag(R.id.news_switch_cell_index, idx);
            if (c.isCellChecked()) {
                checkedIndex = idx;
            }
            cells.add(c);
            c.setOnClickListener(cellClickListener);
        }
        super.addView(child, index, params);
    }

    @Override
    public void removeAllViews() {
        checkedIndex = -1;
        cells.clear();
        super.removeAllViews();
    }

    /**
     * position must be a valid index into cells, else ArrayList.get throws; passing the current
     * index does nothing. Checking a cell this way also fires that cell's own
     * OnSwitchCheckedListener.
     */
    public void setChecked(int position) {
        if (position == checkedIndex) {
            return;
        }
        if (checkedIndex != -1) {
            cells.get(checkedIndex).setChecked(false);
        }
        cells.get(position).setChecked(true);
        checkedIndex = position;
    }

    /**
     * -1 while no cell is checked, including after removeAllViews.
     */
    public int getCheckIndex() {
        return checkedIndex;
    }

    /**
     * チェックを変更したときのリスナーをセットする。
     *
     * @param onChangeChecked 変更したときのリスナー
     */
    public void setOnCheckedChangeListener(OnRadioCheckedListener onChangeChecked) {
        checkedListener = onChangeChecked;
    }

    public interface OnRadioCheckedListener {
        void onCellChecked(NewsRadioGroupLayout group, @IdRes int cellId);
    }
}
