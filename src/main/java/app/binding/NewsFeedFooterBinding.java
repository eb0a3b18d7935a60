/*
 * Binds a layout whose root view is itself the footer widget, so no child lookups are needed:
 * inflate builds the view and hands it to bind, which checks for null and casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.co.weltalin.android.news.app.view.NewsFeedFooter;

/**
 * A view binding for {@link NewsFeedFooter}.
 */
public final class NewsFeedFooterBinding implements ViewBinding {
    @NonNull
    private final NewsFeedFooter root;

    @NonNull
    public final NewsFeedFooter footer;

    private NewsFeedFooterBinding(@NonNull NewsFeedFooter root, @NonNull NewsFeedFooter footer) {
        this.root = root;
        this.footer = footer;
    }

    @Override
    @NonNull
    public NewsFeedFooter getRoot() {
        return root;
    }

    @NonNull
    public static NewsFeedFooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so it can supply layout parameters for the inflated root, but
        // attaching is left to the flag checked below.
        View root = inflater.inflate(2131493009, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsFeedFooterBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type throws ClassCastException here, not the NullPointerException
        // used for a null view.
        NewsFeedFooter view = (NewsFeedFooter) rootView;
        return new NewsFeedFooterBinding(view, view);
    }
}
