/*
 * Binds a layout whose LinearLayout root has no referenced children, so the binding exposes only
 * that root. inflate uses the article_web layout and passes the result to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import jp.co.weltalin.android.news.R;

public final class LinearLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private LinearLayoutBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LinearLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with parent to get layout parameters and attaches only when attachToParent is
        // true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.article_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinearLayoutBinding bind(@NonNull View rootView) {
        // Checks for null explicitly because no child lookup runs that would fail first. A root
        // that is not a LinearLayout throws ClassCastException in the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new LinearLayoutBinding((LinearLayout) rootView);
    }
}
