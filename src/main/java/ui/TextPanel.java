/*
 * Inflates a label panel with an icon, a count and an action view, and switches it among three
 * presentations. Each mode sets the visibility of those three views and takes the label size from
 * a dimension resource, so the panel's look depends only on the last mode called. resetText and
 * restoreText match showNormalText, and hideText matches showSmallText.
 */
package ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.weltalin.android.ymlv.R;

public class TextPanel {
    @NonNull public View actionView;
    @NonNull private TextView label;
    @NonNull private View leftIcon;
    @NonNull private View countView;

    public TextPanel(@NonNull Context context, @NonNull ViewGroup layout) {
        View.inflate(context, R.layout.d, layout);
        label = layout.findViewById(R.id.A);
        leftIcon = layout.findViewById(R.id.Z);
        countView = layout.findViewById(R.id.H);
        actionView = layout.findViewById(R.id.C);
    }

    /**
     * getDimension returns pixels, so COMPLEX_UNIT_PX stops the size being scaled a second time,
     * as the sp default would.
     */
    public void showNormalText(@NonNull Context context) {
        countView.setVisibility(View.GONE);
        leftIcon.setVisibility(View.VISIBLE);
        actionView.setVisibility(View.GONE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.c));
    }

    /**
     * Count and action show in place of the icon, at the normal size.
     */
    public void showAltText(@NonNull Context context) {
        countView.setVisibility(View.VISIBLE);
        leftIcon.setVisibility(View.GONE);
        actionView.setVisibility(View.VISIBLE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.c));
    }

    /**
     * Label alone at the smaller size; hideText routes here, so the label itself stays visible.
     */
    public void showSmallText(@NonNull Context context) {
        countView.setVisibility(View.GONE);
        leftIcon.setVisibility(View.GONE);
        actionView.setVisibility(View.GONE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.d));
    }

    public void resetText(@NonNull Context context) {
        countView.setVisibility(View.GONE);
        leftIcon.setVisibility(View.VISIBLE);
        actionView.setVisibility(View.GONE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.c));
    }

    public void restoreText(@NonNull Context context) {
        resetText(context);
    }

    public void hideText(@NonNull Context context) {
        showSmallText(context);
    }

    /**
     * Null removes the handler.
     */
    public void setActionListener(@Nullable View.OnClickListener listener) {
        actionView.setOnClickListener(listener);
    }
}
