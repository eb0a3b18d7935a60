/*
 * Wraps the spacer layout, whose root is itself a Space, so there are no children to look up and
 * getRoot returns that Space.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import jp.co.weltalin.android.news.R;

public final class SpacerBinding implements ViewBinding {
    @NonNull
    private final Space root;

    private SpacerBinding(@NonNull Space rootView) {
        this.root = rootView;
    }

    @Override
    @NonNull
    public Space getRoot() {
        return root;
    }

    @NonNull
    public static SpacerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach false lets the parent supply layout params; the view is added separately, and
        // only when attachToParent is true.
        View root = inflater.inflate(R.layout.spacer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SpacerBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the root is not a Space.
        return new SpacerBinding((Space) rootView);
    }
}
