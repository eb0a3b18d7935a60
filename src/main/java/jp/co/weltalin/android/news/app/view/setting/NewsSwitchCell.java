/*
 * Builds a settings row from XML attributes. The constructor reads a layout id, title, sub text,
 * sub text colour and initial check state, inflates that layout into itself and binds its title,
 * check box and sub text views. Check box changes, from the user or from setChecked, go to an
 * optional listener with this cell's view id. Without a layout attribute nothing is inflated and
 * the view fields stay null.
 */
package jp.co.weltalin.android.news.app.view.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.weltalin.android.news.R;

public class NewsSwitchCell extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private float density;
    private LinearLayout container = null;
    private TextView titleView = null;
    private CompoundButton checkBox = null;
    private TextView subTextView = null;
    private OnSwitchCheckedListener checkedListener = null;

    public interface OnSwitchCheckedListener {
        void onSwitchChecked(int id, boolean isChecked);
    }

    public NewsSwitchCell(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Recycled in finally, so the typed array is released even if reading attributes throws.
        TypedArray aryStyle = context.obtainStyledAttributes(attributeSet, R.styleable.NewsSwitchCell);
        try {
            readAttributes(aryStyle);
        } finally {
            aryStyle.recycle();
        }
    }

    /**
     * Only the two listed layouts are adjusted: with sub text it is shown and the container gets
     * 10dp top and bottom margins, otherwise 15dp. Adding 0.5 before truncating rounds; at density
     * 1.5, 15dp gives 22.5+0.5 = 23 px.
     */
    private void applyLayoutStyle(int layoutId, String subText) {
        switch (layoutId) {
            case R.layout.cell_news_switch_1_1:
            case R.layout.cell_news_switch_2_1:
                int topMargin;
                if (null != subText) {
                    this.subTextView.setVisibility(VISIBLE);
                    this.setSubText(subText);
                    topMargin = (int) (10 * density + .5f);
                } else {
                    topMargin = (int) (15 * density + .5f);
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.container.getLayoutParams();
                params.setMargins(0, topMargin, 0, topMargin);
                break;
        }
    }

    private void initCell(int layoutId, String title, String subText, int subTextColor, boolean isChecked) {
        // -1 is the default when no layout attribute is given; returning here leaves every view
        // field null.
        if (layoutId == -1) {
            return;
        }

        // Read before applyLayoutStyle, which converts its dp margins with it.
        density = getContext().getResources().getDisplayMetrics().density;
        LayoutInflater.from(getContext()).inflate(layoutId, this);
        this.setOrientation(LinearLayout.VERTICAL);

        this.container = findViewById(R.id.cell_news_switch_container);

        this.titleView = findViewById(R.id.cell_news_switch_title);

        this.checkBox = findViewById(R.id.cell_news_switch_checkbox);

        this.subTextView = findViewById(R.id.cell_news_switch_text_sub);
        // getDimension already returns pixels, so the size is applied in px to avoid scaling it
        // twice.
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cell_news_switch_title));
        this.setTitleText(title);
        // The initial state is set before this cell becomes the check box's listener, so it is not
        // reported as a change.
        this.setChecked(isChecked);
        this.checkBox.setOnCheckedChangeListener(this);
        this.applyLayoutStyle(layoutId, subText);
        // -1 is the default meaning no colour attribute, which keeps the layout's own colour.
        if (subTextColor != -1) {
            this.subTextView.setTextColor(subTextColor);
        }
    }

    private void readAttributes(TypedArray ary) {
        // Attributes are read by their position in the styleable array; absent ones give null,
        // false or -1.
        int layoutId = ary.getResourceId(4, -1);
        String title = ary.getString(7);
        String subText = ary.getString(5);
        boolean isChecked = ary.getBoolean(8, false);
        int subTextColor = ary.getColor(6, -1);
        this.initCell(layoutId, title, subText, subTextColor, isChecked);
    }

    /**
     * false when no layout was inflated.
     */
    public boolean isCellChecked() {
        if (null != this.checkBox) {
            return this.checkBox.isChecked();
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (null != this.checkedListener) {
            this.checkedListener.onSwitchChecked(this.getId(), isChecked);
        }
    }

    public void setSubText(String textStr) {
        if (null != this.subTextView) {
            this.subTextView.setText(textStr);
        }
    }

    public void setSubTextVisibility(int visibility) {
        if (null != this.subTextView) {
            this.subTextView.setVisibility(visibility);
        }
    }

    public void setTitleText(String titleText) {
        if (null != this.titleView) {
            this.titleView.setText(titleText);
        }
    }

    /**
     * Unlike the other setters this does not check for a missing check box, so it needs a cell
     * that inflated a layout.
     */
    public void setChecked(boolean isChecked) {
        this.checkBox.setChecked(isChecked);
    }

    public void setOnChildCheckedChangeListener(OnSwitchCheckedListener ls) {
        this.checkedListener = ls;
    }
}
