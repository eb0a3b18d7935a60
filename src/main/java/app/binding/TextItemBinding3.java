/*
 * Binds the text_item layout, whose root is itself a NewsTextView, so the binding has no child
 * lookups and getRoot returns the text view directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.co.weltalin.android.news.app.view.NewsTextView;
import jp.co.weltalin.android.news.R;

public final class TextItemBinding3 implements ViewBinding {
    @NonNull
    private final NewsTextView rootView;

    private TextItemBinding3(@NonNull NewsTextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull

    public NewsTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static TextItemBinding3 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.text_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextItemBinding3 bind(@NonNull View rootView) {
        // Checks for null explicitly because no lookup runs that would fail first. The cast below
        // throws ClassCastException if the root is not a NewsTextView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new TextItemBinding3((NewsTextView) rootView);
    }
}
